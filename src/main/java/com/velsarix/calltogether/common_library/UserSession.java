/*
 * Holds the logged-in user and the flags the screens share while the process lives. The user is
 * kept in the settings preferences as well, so a restarted process starts with the last user;
 * clearInstance forgets both on logout.
 */
package com.velsarix.calltogether.common_library;

import android.app.Activity;
import android.text.TextUtils;

import com.velsarix.calltogether.common_library.model.ContactFriend;
import com.velsarix.calltogether.common_library.model.PrivacyOption;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.utils.SettingPrefs;

import java.lang.ref.WeakReference;
import java.util.List;

public final class UserSession {

    /**
     * Set by BaseApp.setForeground when an activity resumes.
     */
    public boolean appInForeground;
    /**
     * Phone contacts matched with registered users, shared by the contact pages.
     */
    public List<ContactFriend> contactFriends;
    public float fontScale = 1f;
    public boolean isLocationOn;
    public boolean isNewUser;
    public boolean isNotificationOn;
    public boolean isPrivacyAccepted;
    /**
     * Full image list of the folder shown in the image selector, read by its preview.
     */
    public List<?> items;
    /**
     * Path of the file an image crop writes to, handed to ImageCropper.handleCropResult.
     */
    public String token;

    private User user;
    private WeakReference<Activity> activity;

    private static final class SingletonHolder {
        private static final UserSession instance = new UserSession();
    }

    public static UserSession getInstance() {
        return SingletonHolder.instance;
    }

    private UserSession() {
        user = SettingPrefs.getUserInfo(BaseApp.getInstance());
    }

    /**
     * Id of the logged-in user, or an empty string when nobody is logged in.
     */
    public static String getCurrentUserId() {
        User user = getInstance().getUser();
        return user == null || TextUtils.isEmpty(user.getId()) ? "" : user.getId();
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        SettingPrefs.setUserInfo(user);
    }

    /**
     * The activity most recently resumed; held weakly so a finished page can be collected.
     */
    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    public void setPrivacyOption(Activity activity, PrivacyOption option) {
        SettingPrefs.setPrivacyOption(activity, option);
    }

    /**
     * Forgets the logged-in user and everything kept for that user.
     */
    public void clearInstance() {
        user = null;
        contactFriends = null;
        items = null;
        token = null;
        SettingPrefs.setUserInfo(null);
    }
}
