/*
 * Plain holder for a category entry's display data: a title, subtitle, hint, a CategorySubItem and
 * an enabled flag, each with a getter and setter.
 */
package com.velsarix.publish.model;

import com.velsarix.calltogether.common_library.model.CategorySubItem;

public class CategoryInfo {
    private String title;
    private String subtitle;
    private String hint;
    private CategorySubItem subItem;
    /**
     * Boxed Boolean, so it stays null until set and getEnabled can return null. Callers need to
     * handle that before unboxing.
     */
    private Boolean enabled;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public CategorySubItem getSubItem() {
        return subItem;
    }

    public void setSubItem(CategorySubItem subItem) {
        this.subItem = subItem;
    }
}
