/*
 * Serializable holder for everything needed to publish an activity: category, times, member
 * limits, address, album, notice, and lists of allowed and forbidden users and tags. Getters
 * return the stored objects themselves, and setters store the given references without copying. A
 * change made by a caller to a list therefore also shows up in this object.
 */
package com.velsarix.calltogether.common_library.model;

import java.io.Serializable;
import java.util.List;

/**
 * 发布活动所需要的信息
 */
public class PublishGroup implements Serializable {
    /**
     * Java serialization also needs CategorySubItem and CTAddress to be Serializable; otherwise
     * writing an instance fails with NotSerializableException.
     */
    private static final long serialVersionUID = 1561804965310474682L;

    private CategorySubItem category;
    /**
     * beginTime is a primitive long, so it always has a value (0 until set), unlike enrollEndTime
     * below.
     */
    private long beginTime;
    private int type;
    /**
     * The four user and tag lists start out null, not empty, so readers must handle null.
     */
    private List<String> allowableUsers;
    private List<String> forbiddenUsers;
    private List<String> allowableTags;
    private List<String> forbiddenTags;
    private int credit;
    private String notice;
    private String title;
    /**
     * Integer and Long allow null to mean unset. Unboxing a null getter result into int or long
     * throws NullPointerException.
     */
    private Integer minLeaguerNum;
    private Integer maxLeaguerNum;
    private Long enrollEndTime;
    private CTAddress address;
    /**
     * Both flags default to false until set.
     */
    private boolean needApply;
    private boolean openInvite;
    /**
     * album holds plain strings, unlike User's List of Album.
     */
    private List<String> album;

    public CategorySubItem getCategory() {
        return category;
    }

    public void setCategory(CategorySubItem category) {
        this.category = category;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getAllowableUsers() {
        return allowableUsers;
    }

    public void setAllowableUsers(List<String> allowableUsers) {
        this.allowableUsers = allowableUsers;
    }

    public List<String> getForbiddenUsers() {
        return forbiddenUsers;
    }

    public void setForbiddenUsers(List<String> forbiddenUsers) {
        this.forbiddenUsers = forbiddenUsers;
    }

    public List<String> getAllowableTags() {
        return allowableTags;
    }

    public void setAllowableTags(List<String> allowableTags) {
        this.allowableTags = allowableTags;
    }

    public List<String> getForbiddenTags() {
        return forbiddenTags;
    }

    public void setForbiddenTags(List<String> forbiddenTags) {
        this.forbiddenTags = forbiddenTags;
    }


    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getMinLeaguerNum() {
        return minLeaguerNum;
    }

    public void setMinLeaguerNum(Integer minLeaguerNum) {
        this.minLeaguerNum = minLeaguerNum;
    }

    public Integer getMaxLeaguerNum() {
        return maxLeaguerNum;
    }

    public void setMaxLeaguerNum(Integer maxLeaguerNum) {
        this.maxLeaguerNum = maxLeaguerNum;
    }

    public Long getEnrollEndTime() {
        return enrollEndTime;
    }

    public void setEnrollEndTime(Long enrollEndTime) {
        this.enrollEndTime = enrollEndTime;
    }

    public CTAddress getAddress() {
        return address;
    }

    public void setAddress(CTAddress address) {
        this.address = address;
    }

    public boolean isNeedApply() {
        return needApply;
    }

    public void setNeedApply(boolean needApply) {
        this.needApply = needApply;
    }

    public boolean isOpenInvite() {
        return openInvite;
    }

    public void setOpenInvite(boolean openInvite) {
        this.openInvite = openInvite;
    }

    public List<String> getAlbum() {
        return album;
    }

    public void setAlbum(List<String> album) {
        this.album = album;
    }
}
