/*
 * Adds starred and muted flags to the inherited tag name, id and TagInfo. Both flags start false.
 */
package com.velsarix.friend.model;

public class ChooseGroupItem extends FriendTagBase {

    private boolean starred;
    private boolean muted;

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
