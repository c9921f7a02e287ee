/*
 * Holds the display state of one row in a letter-grouped person list: text for the name, nickname,
 * avatar URL and verification icon and description, flags for the add button, the default avatar
 * and friend status, and the source record in data. AddContactsFriendActivity fills it from a
 * ContactFriend and AllFriendActivity fills it from a FriendInfo. Their click handlers later cast
 * data back to that same type.
 */
package com.velsarix.friend.model;

public class FriendListItem {

    private String imageUrl;
    private String verificationIcon;
    private String verificationDesc;
    private String name;
    private String nickname;

    /**
     * For contacts that have a friendId, showAddButton is always set to the opposite of
     * friendFlag. A successful add clears it and sets friendFlag at the same time.
     */
    private boolean showAddButton;
    private boolean useDefaultAvatar;
    /**
     * Exposed as isFriend/setFriend rather than under the field's own name.
     */
    private boolean friendFlag;

    /**
     * Untyped. Each reader must cast to the type its writer stored, or the cast throws
     * ClassCastException.
     */
    private Object data;
    private String sortKey;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVerificationIcon() {
        return verificationIcon;
    }

    public void setVerificationIcon(String verificationIcon) {
        this.verificationIcon = verificationIcon;
    }

    public String getVerificationDesc() {
        return verificationDesc;
    }

    public void setVerificationDesc(String verificationDesc) {
        this.verificationDesc = verificationDesc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isShowAddButton() {
        return showAddButton;
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public boolean isUseDefaultAvatar() {
        return useDefaultAvatar;
    }

    public void setUseDefaultAvatar(boolean useDefaultAvatar) {
        this.useDefaultAvatar = useDefaultAvatar;
    }

    public boolean isFriend() {
        return friendFlag;
    }

    public void setFriend(boolean isFriend) {
        this.friendFlag = isFriend;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
