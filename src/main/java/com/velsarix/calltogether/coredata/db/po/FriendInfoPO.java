/*
 * Flat profile record that pairs an ownerId with a friendId, holding display fields, relationship
 * markers and free-text details; every field is boxed or a String and may be null. The class
 * stores and returns values only, with no checks, defaults or links between fields, so remark and
 * nickname, for example, are kept apart and nothing here chooses between them.
 */
package com.velsarix.calltogether.coredata.db.po;

/**
 * Entity mapped to table "FRIEND_INFO_PO".
 */
public class FriendInfoPO {

    private Long id;
    private String ownerId;
    private String friendId;
    private String nickname;
    private String remark;
    private String profileImg;
    /**
     * friend and black are Integers, unlike the Booleans special and canJoinMe, so their type does
     * not limit them to two states.
     */
    private Integer friend;
    private Integer black;
    /**
     * Unboxing a null special or canJoinMe in a condition throws NullPointerException, so read
     * them with a null check.
     */
    private Boolean special;
    /**
     * authUrl and authDesc are separate strings; setting one leaves the other as it was.
     */
    private String authUrl;
    private String authDesc;
    /**
     * sex is a bare Integer; this class defines no meaning or range for its values.
     */
    private Integer sex;
    private String address;
    private String school;
    private String company;
    private String job;
    /**
     * like, album and tags are each a single String; this class never splits or joins them.
     */
    private String like;
    private String album;
    private String tags;
    private Boolean canJoinMe;

    public FriendInfoPO() {
    }

    /**
     * Positional constructor taking all 20 fields in declaration order; it has 14 String
     * parameters, seven of them in a row from address to tags, so swapped arguments compile
     * without warning.
     */
    public FriendInfoPO(Long id, String ownerId, String friendId, String nickname, String remark, String profileImg, Integer friend, Integer black, Boolean special, String authUrl, String authDesc, Integer sex, String address, String school, String company, String job, String like, String album, String tags, Boolean canJoinMe) {
        this.id = id;
        this.ownerId = ownerId;
        this.friendId = friendId;
        this.nickname = nickname;
        this.remark = remark;
        this.profileImg = profileImg;
        this.friend = friend;
        this.black = black;
        this.special = special;
        this.authUrl = authUrl;
        this.authDesc = authDesc;
        this.sex = sex;
        this.address = address;
        this.school = school;
        this.company = company;
        this.job = job;
        this.like = like;
        this.album = album;
        this.tags = tags;
        this.canJoinMe = canJoinMe;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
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

    public Integer getFriend() {
        return friend;
    }

    public void setFriend(Integer friend) {
        this.friend = friend;
    }

    public Integer getBlack() {
        return black;
    }

    public void setBlack(Integer black) {
        this.black = black;
    }

    public Boolean getSpecial() {
        return special;
    }

    public void setSpecial(Boolean special) {
        this.special = special;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public String getAuthDesc() {
        return authDesc;
    }

    public void setAuthDesc(String authDesc) {
        this.authDesc = authDesc;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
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

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Boolean getCanJoinMe() {
        return canJoinMe;
    }

    public void setCanJoinMe(Boolean canJoinMe) {
        this.canJoinMe = canJoinMe;
    }
}
