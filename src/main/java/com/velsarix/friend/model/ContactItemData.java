/*
 * Holds one contact row: a string key, a title and subtitle kept as CharSequence, a sort letter,
 * an avatar URL, a description and an untyped data payload. Every field is a plain getter and
 * setter pair with no validation.
 */
package com.velsarix.friend.model;

public class ContactItemData {

    private String key;
    /**
     * Title and subtitle are CharSequence rather than String, so spanned or styled text can be
     * stored without being flattened.
     */
    private CharSequence title;
    private CharSequence subtitle;
    private String sortLetter;
    private String avatarUrl;

    private String description;

    /**
     * Object payload. Readers must cast it to whatever type the code that set it used.
     */
    private Object data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
