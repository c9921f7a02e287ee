package com.velsarix.calltogether.common_library.model;

/**
 * An application to be friends that still waits to be handled
 */
public class ApplyFriend {
    private String id;
    private String nickname;
    private String profileImg;
}
