package com.velsarix.calltogether.coredata.network.dto.message;

import com.velsarix.calltogether.common_library.model.UserSimple;

/**
 * Receiver or sender of a message, invite or apply.
 */
public class RcvSnder {
    private String id;
    private String nickname;
    /**
     * The viewer's remark for this user, if any.
     */
    private String remark;
    private String profileImg;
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
}
