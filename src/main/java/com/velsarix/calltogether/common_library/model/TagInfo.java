/*
 * Serializable group of one tag's id and name with the friends carrying it. Each field is stored
 * and returned by reference, so a caller changing the list returned by getFriends changes the list
 * this object holds.
 */
package com.velsarix.calltogether.common_library.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个标签和它包含的好友
 */
public class TagInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private List<Friend> friends;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    public void setFriends(List<Friend> friends) {
        this.friends = friends;
    }
}
