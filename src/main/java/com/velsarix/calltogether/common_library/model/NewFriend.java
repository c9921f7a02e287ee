package com.velsarix.calltogether.common_library.model;

/**
 * A friend newly added
 */
public class NewFriend {
    private String id;
    private String nickname;
    private String profileImg;
}
