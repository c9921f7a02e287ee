/*
 * Serializable detail profile of a friend: it extends Friend with sex, home address, school,
 * company, job, liked small categories, album pictures, tags and the canJoinMe flag. An instance
 * can be passed wherever a Friend is expected.
 */
package com.velsarix.calltogether.common_library.model;

import com.velsarix.calltogether.common_library.model.set.PersonalAddress;

import java.util.List;

/**
 * 好友的详细资料
 */
public class FriendInfo extends Friend {
    /**
     * This id covers the fields declared here; Friend keeps its own.
     */
    private static final long serialVersionUID = 1L;

    /**
     * An int whose values are not set out here; 0 when unset.
     */
    private int sex;
    private PersonalAddress address;
    private String school;
    private String company;
    private String job;
    /**
     * Liked entries reuse CategorySubItem, so each can carry the parent colours of its big
     * category.
     */
    private List<CategorySubItem> like;
    /**
     * album and tags may be null when unset; nothing here replaces them with empty lists.
     */
    private List<Album> album;
    private List<Tag> tags;
    /**
     * Defaults to false when unset.
     */
    private boolean canJoinMe;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public PersonalAddress getAddress() {
        return address;
    }

    public void setAddress(PersonalAddress address) {
        this.address = address;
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

    public List<CategorySubItem> getLike() {
        return like;
    }

    public void setLike(List<CategorySubItem> like) {
        this.like = like;
    }

    public List<Album> getAlbum() {
        return album;
    }

    public void setAlbum(List<Album> album) {
        this.album = album;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public boolean isCanJoinMe() {
        return canJoinMe;
    }

    public void setCanJoinMe(boolean canJoinMe) {
        this.canJoinMe = canJoinMe;
    }
}
