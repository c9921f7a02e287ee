/*
 * Holds a draft's text, title, checked flag and address, each with a plain getter and setter.
 */
package com.velsarix.publish.model;

import com.velsarix.calltogether.common_library.model.CTAddress;

public class PublishDraft {
    /**
     * Kept as a CharSequence, so styled text can be stored as given.
     */
    private CharSequence text;
    private String title;
    private boolean checked;
    private CTAddress address;

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public CTAddress getAddress() {
        return address;
    }

    public void setAddress(CTAddress address) {
        this.address = address;
    }
}
