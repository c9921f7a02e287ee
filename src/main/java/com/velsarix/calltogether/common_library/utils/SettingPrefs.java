/*
 * Reads and writes app settings in the private SharedPreferences file "setting", one key per
 * value. Each getter returns a fixed default when its key is missing. Setters write with apply,
 * except setKeyServerInfo, which uses commit. The user record is stored as Gson JSON and the
 * ignored version as a "major-minor" string. Methods that take a Context use it to open the file,
 * and the rest go through BaseApp.getInstance().
 */
package com.velsarix.calltogether.common_library.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.model.PrivacyOption;
import com.velsarix.calltogether.common_library.model.User;

public class SettingPrefs {
    public static int getChoosedLanguage(Context context) {
        // Returns -1 when no language has been stored.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("choosed_language", -1);
    }

    public static void setFirstLogin(Context context, boolean firstLogin) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("first_login", firstLogin)
                .apply();
    }

    public static boolean isFirstLogin(Context context) {
        // Defaults to true, so a fresh install counts as a first login until setFirstLogin is
        // called with false.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("first_login", true) ;
    }

    public static void setPrivacyOption(Context context, PrivacyOption option) {
        // A null option stores null, which SharedPreferences treats as removing the key.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putString("privacy_option", option == null ? null : option.toString())
                .apply();
    }

    public static long getLastRegionTime(Context context) {
        // Returns 0 when no time has been stored.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getLong("last_region_time", 0);
    }

    public static void setLastRegionTime(Context context, long time) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putLong("last_region_time", time)
                .apply();
    }

    public static User getUserInfo(Context context) {
        String userJson = context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getString("user_info", null);
        // Missing or empty JSON yields null rather than an empty User.
        return !TextUtils.isEmpty(userJson) ? new Gson().fromJson(userJson, User.class) : null;
    }

    public static void setUserInfo(User user) {
        // Gson writes a null user as the string "null", which getUserInfo reads back as null.
        BaseApp.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putString("user_info", new Gson().toJson(user))
                .apply();
    }

    /*
     * Major and minor version
     *
     * @return version, or null if none is stored
     */
    public static int[] getLatestIgnoreVersion() {
        int[] version = null;
        String latestVersion = BaseApp.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getString("latest_ignore_version", null);
        if (!TextUtils.isEmpty(latestVersion)){
            // Example: the stored "3-12" splits into "3" and "12" and becomes {3, 12}.
            String[] vs = latestVersion.split("-");
            version = new int[]{Integer.valueOf(vs[0]), Integer.valueOf(vs[1])};
        }
        return version;
    }

    public static void setLatestIgnoreVersion(long major, long minor) {
        // Writes the values as major-minor, e.g. 3 and 12 give "3-12", which is the format
        // getLatestIgnoreVersion splits on '-'.
        String latestMsg = major + "-" + minor;
        BaseApp.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putString("latest_ignore_version", latestMsg)
                .apply();
    }

    public static int getKeyServerInfo(){
        // Returns -1 when unset.
        return BaseApp.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getInt("key_server_info", -1);
    }

    public static void setKeyServerInfo(int value){
        // commit writes synchronously and blocks the caller, unlike the apply calls elsewhere; its
        // success result is discarded.
        BaseApp.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putInt("key_server_info", value)
                .commit();
    }
}
