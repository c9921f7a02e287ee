/*
 * Holds one selectable category entry with a name, code, description, visibility and selection
 * flags, and an optional second-level sub-item. There is no logic beyond getters and setters.
 */
package com.velsarix.uiview.dialog;

import com.velsarix.calltogether.common_library.model.CategorySubItem;

public class CategoryItem2 {

    private String name;
    private String code;
    private String description;
    /**
     * Starts as true, so a new item counts as visible until setVisible(false) is called; selected
     * starts false.
     */
    private boolean visible = true;
    private boolean selected;
    private CategorySubItem subItem;//二级分类

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public CategorySubItem getSubItem() {
        return subItem;
    }

    public void setSubItem(CategorySubItem subItem) {
        this.subItem = subItem;
    }
}
