package com.velsarix.calltogether.common_library.model;

/**
 * A small category found by a search, with the big category it belongs to
 */
public class SearchCategoryItem {
    private String id;
    private String name;
    private CategoryItem parent;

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

    public CategoryItem getParent() {
        return parent;
    }
}
