/*
 * Stores an open ID, nickname, numeric gender and two avatar URLs, each filled through setters
 * such as those called by QqUserInfo.parse.
 */
package com.velsarix.sharemodule.model;

public class UserInfo2 {
    private String openId;
    private String nickname;
    /**
     * 1 男  2 女
     */
    private int gender;

    /**
     * qq头像地址
     */
    private String qqAvatarUrl1;

    /**
     * qq头像地址
     */
    private String qqAvatarUrl2;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * No range check: values other than 1 or 2 are stored as given, and the field is 0 until set.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setQqAvatarUrl1(String qqAvatarUrl1) {
        this.qqAvatarUrl1 = qqAvatarUrl1;
    }

    public void setQqAvatarUrl2(String qqAvatarUrl2) {
        this.qqAvatarUrl2 = qqAvatarUrl2;
    }
}
