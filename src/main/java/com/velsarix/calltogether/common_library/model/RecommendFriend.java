/*
 * Serializable bean of a person suggested to the user, with id, nickname, remark, avatar and
 * verification, read and set through plain accessors.
 */
package com.velsarix.calltogether.common_library.model;

import java.io.Serializable;

/**
 * 可能认识的人; reason says why the person is recommended
 */
public class RecommendFriend implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String nickname;
    private String remark;
    private String profileImg;
    private UserSimple.Verification verification;
    private String reason;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    /**
     * reason has a getter and no setter, so code outside this class cannot change it once the
     * object holds it.
     */
    public String getReason() {
        return reason;
    }
}
