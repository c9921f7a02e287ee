/*
 * Mutable holder for one recommended-friend row: display name, avatar URL, summary and subtitle
 * text, a count and a status code, and the RecommendFriend it was built from. The accessors store
 * and return values unchanged, with no checks.
 */
package com.velsarix.explore.model;

import com.velsarix.calltogether.common_library.model.RecommendFriend;

public class FriendRecommendItem {
    private int count;
    private String name;
    private CharSequence summary;
    private String avatarUrl;
    private String subtitle;
    private RecommendFriend friend;
    private int status;
    public CharSequence getSummary() {
        return summary;
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
    }

    /**
     * Returns the String field typed as CharSequence; the setter only accepts a String, while
     * summary accepts any CharSequence, such as styled text.
     */
    public CharSequence getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RecommendFriend getFriend() {
        return friend;
    }

    public void setFriend(RecommendFriend friend) {
        this.friend = friend;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
