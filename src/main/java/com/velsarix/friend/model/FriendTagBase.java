/*
 * Identifies a tag by display name and id, and keeps the fuller TagInfo next to them.
 * ChooseGroupItem builds on it.
 */
package com.velsarix.friend.model;

import com.velsarix.calltogether.common_library.model.TagInfo;

public class FriendTagBase {

    private String name;
    private String id;

    /**
     * Set independently of name and id. No setter here keeps the three in step.
     */
    private TagInfo tagInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(TagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }
}
