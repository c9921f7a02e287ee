/*
 * Serializable holder for one tag's id and name; the id has a setter but no getter, so only the
 * name can be read back through this class.
 */
package com.velsarix.calltogether.common_library.model;

import java.io.Serializable;

/**
 * 好友身上的一个标签
 */
public class Tag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tagId;
    private String tagName;

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
