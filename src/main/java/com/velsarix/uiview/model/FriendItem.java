/*
 * Plain holder for one friend row in the chooser, filled by callers through setters and read by
 * FriendViewHolder when binding. No field is validated or given a default beyond Java's null and
 * zero.
 */
package com.velsarix.uiview.model;

/**
 *  好友选择列表的数据项
 */
public class FriendItem {
    /**
     * Read and written through getProfile and setProfile; FriendViewHolder passes it to
     * ProfileView.setProfile.
     */
    private String profileUrl;//用户头像
    private String name;//用户姓名
    private String defaultProfile;//用户默认头像
    private String remark;//备注
    /**
     * FriendViewHolder draws -1 as disabled, 0 as unselected and 1 as selected. The default of 0
     * starts a row unselected.
     */
    private int checkState;//选中状态
    private String subtitle;//副标题
    private String auth;//认证信息

    public String getProfile() {
        return profileUrl;
    }

    public void setProfile(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDefaultProfile() {
        return defaultProfile;
    }

    public void setDefaultProfile(String defaultProfile) {
        this.defaultProfile = defaultProfile;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
