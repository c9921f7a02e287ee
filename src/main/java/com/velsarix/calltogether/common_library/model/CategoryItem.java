/*
 * Serializable bean of one big category: its id, name, two colour strings and its small
 * categories, all kept in fields behind plain accessors.
 */
package com.velsarix.calltogether.common_library.model;

import java.io.Serializable;
import java.util.List;

/**
 * 活动大分类, with the colours of its name and its small categories
 */
public class CategoryItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Both colours are kept as the strings they arrive as; nothing here checks or parses them.
     */
    private String nameColor;
    private String nameBgColor;
    /**
     * May be null when unset; nothing here fills it in or sets each child's parent back to this
     * item.
     */
    private List<CategorySubItem> categories;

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

    public String getNameColor() {
        return nameColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public String getNameBgColor() {
        return nameBgColor;
    }

    public void setNameBgColor(String nameBgColor) {
        this.nameBgColor = nameBgColor;
    }

    public List<CategorySubItem> getCategories() {
        return categories;
    }

    public void setCategories(List<CategorySubItem> categories) {
        this.categories = categories;
    }
}
