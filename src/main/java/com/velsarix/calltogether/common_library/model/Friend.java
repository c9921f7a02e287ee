/*
 * Serializable bean of one friend as lists show it: id, nickname, avatar, remark, int friend and
 * black states, a special flag and verification. FriendInfo extends it with profile details, so
 * everything here also comes with a friend's detail data.
 */
package com.velsarix.calltogether.common_library.model;

import java.io.Serializable;

/**
 * 好友; friend holds the friend status bits (bit 1 set: is a friend), black is the blacklist state
 */
public class Friend implements Serializable {
    /**
     * FriendInfo declares its own serialVersionUID for the fields it adds.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String nickname;
    private String profileImg;
    private String remark;
    /**
     * Test the friend bit with a mask rather than by comparing the whole value, since other bits
     * may be set too.
     */
    private int friend;
    /**
     * An int state rather than a boolean; 0 when unset.
     */
    private int black;
    /**
     * Defaults to false when unset.
     */
    private boolean special;
    private UserSimple.Verification verification;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getFriend() {
        return friend;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public int getBlack() {
        return black;
    }

    public void setBlack(int black) {
        this.black = black;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public UserSimple.Verification getVerification() {
        return verification;
    }

    public void setVerification(UserSimple.Verification verification) {
        this.verification = verification;
    }
}
