/*
 * Full user profile that adds album, liked categories and auth mode to UserSimple's fields.
 * setSimpleInfo copies seven basic fields from a UserSimple and then saves this whole user through
 * SettingPrefs.setUserInfo.
 */
package com.velsarix.calltogether.common_library.model;

import com.velsarix.calltogether.common_library.utils.SettingPrefs;

import java.util.List;

/**
 * 用户的基本信息
 */
public class User extends UserSimple {
    private List<Album> album;
    private List<CategorySubItem> like;
    private AuthMode authMode;

    public List<Album> getAlbum() {
        return album;
    }

    public void setAlbum(List<Album> album) {
        this.album = album;
    }

    public List<CategorySubItem> getLike() {
        return like;
    }

    public void setLike(List<CategorySubItem> like) {
        this.like = like;
    }

    public AuthMode getAuthMode() {
        return authMode;
    }

    public void setAuthMode(AuthMode authMode) {
        this.authMode = authMode;
    }

    /**
     * The album, like and authMode fields keep their current values; only the seven basic fields
     * are replaced.
     */
    public void setSimpleInfo(UserSimple simple) {
        id = simple.getId();
        nickname = simple.getNickname();
        profileImg = simple.getProfileImg();
        sex = simple.getSex();
        school = simple.getSchool();
        company = simple.getCompany();
        job = simple.getJob();

        // This runs after all seven assignments, so SettingPrefs receives the updated object.
        SettingPrefs.setUserInfo(this);
    }
}
