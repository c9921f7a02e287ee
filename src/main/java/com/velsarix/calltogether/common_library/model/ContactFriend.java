/*
 * Plain bean of one phone contact as matched by the server: its name and phone, the account's id,
 * nickname, avatar and verification when there is an account, and whether the two are friends
 * already. Unlike Friend it is not Serializable.
 */
package com.velsarix.calltogether.common_library.model;

/**
 * A phone contact as the server knows it; friendId is empty when the phone has no account
 */
public class ContactFriend {
    private String name;
    private String phone;
    /**
     * Test with TextUtils.isEmpty rather than a null check alone, since an empty id also means no
     * account.
     */
    private String friendId;
    private String nickname;
    private String profileImg;
    /**
     * Reuses the verification type nested in UserSimple.
     */
    private UserSimple.Verification verification;
    /**
     * A primitive that defaults to false when unset, so such a contact reads as not yet a friend.
     */
    private boolean friendFlag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public UserSimple.Verification getVerification() {
        return verification;
    }

    public void setVerification(UserSimple.Verification verification) {
        this.verification = verification;
    }

    public boolean isFriendFlag() {
        return friendFlag;
    }

    public void setFriendFlag(boolean friendFlag) {
        this.friendFlag = friendFlag;
    }
}
