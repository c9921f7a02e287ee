/*
 * Serializable bean of one small category, holding its id and name.
 */
package com.velsarix.calltogether.common_library.model;

import java.io.Serializable;

/**
 * 活动小分类; parent carries the colours of its big category
 */
public class CategorySubItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Public with no accessor, so it is set and read directly, unlike id and name.
     */
    public CategoryParent parent;
    private String id;
    private String name;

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
}
