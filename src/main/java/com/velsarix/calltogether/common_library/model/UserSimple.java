/*
 * Serializable summary of a user's profile. It is filled either through its setters or in one step
 * from a User by the copying constructor. The id and verification have getters but no setters, so
 * within this code only that constructor sets them. The address is the one field that constructor
 * rebuilds instead of sharing.
 */
package com.velsarix.calltogether.common_library.model;

import com.velsarix.calltogether.common_library.model.set.PersonalAddress;

import java.io.Serializable;

/**
 * 用户的基本资料; sex is -1 when unset, 0 for male, 1 for female
 */
public class UserSimple implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String id;
    protected String nickname;
    protected String profileImg;
    protected int sex;
    protected String school;
    protected String company;
    protected String job;
    private PersonalAddress address;
    private Verification verification;

    /**
     * Leaves every reference field null and sex at 0, the value for male, not the -1 used for
     * unset.
     */
    public UserSimple() {
    }

    /**
     * Copies the basic fields of user, to be sent to the server; the address is copied too, so
     * changing it on the copy leaves the user as it was.
     */
    public UserSimple(User user) {
        // user must not be null; the first call on it would throw NullPointerException.
        id = user.getId();
        nickname = user.getNickname();
        profileImg = user.getProfileImg();
        sex = user.getSex();
        school = user.getSchool();
        company = user.getCompany();
        job = user.getJob();
        // The Verification object itself is shared with user, not copied, so editing its icon or
        // desc changes both.
        verification = user.getVerification();
        if (user.getAddress() != null) {
            // The new PersonalAddress gets the same rCode and the same fullRegion map, so only
            // replacing either field on the copy stays apart from user; entries put into the map
            // show up in both.
            address = new PersonalAddress();
            address.setrCode(user.getAddress().getrCode());
            address.setFullRegion(user.getAddress().getFullRegion());
        }
    }

    public String getId() {
        return id;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public PersonalAddress getAddress() {
        return address;
    }

    public void setAddress(PersonalAddress address) {
        this.address = address;
    }

    public Verification getVerification() {
        return verification;
    }

    /**
     * 认证信息: the icon shown beside the avatar and its description
     */
    public static class Verification implements Serializable {
        private static final long serialVersionUID = 1L;

        private String icon;
        private String desc;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
