/*
 * Stores all cookies as one JSON string under a single key in the "spf_cookie" file, as a map from
 * key string to okhttp Cookie. getCookie parses that whole map on every call and returns one
 * cookie's value.
 */
package com.velsarix.calltogether.coredata.prefs.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.coredata.json.GsonUtil;
import com.velsarix.calltogether.coredata.prefs.base.PrefsStore;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Cookie;

public class CookiePrefs extends PrefsStore<CookiePrefs.CookieEditor> {

    protected CookiePrefs(Context context) {
        super(context);
    }

    private static final class SingletonHolder {

        /**
         * Built with BaseApp.getInstance() as its Context when first requested.
         */
        private static final CookiePrefs instance = new CookiePrefs(BaseApp.getInstance());
    }

    public static CookiePrefs getInstance() {
        return CookiePrefs.SingletonHolder.instance;
    }

    @Override
    protected String getPrefsName() {
        return "spf_cookie";
    }

    public CookieEditor createEditor() {
        return new CookieEditor(edit());
    }

    public String getCookies(String defaultValue) {
        return getString("spf_key_cookies", defaultValue);
    }

    public static String getCookie(String url) {
        String cookies = CookiePrefs.getInstance().getCookies("");
        // TypeToken keeps the generic Map type, so Gson rebuilds Cookie values rather than plain
        // maps.
        Type type = new TypeToken<Map<String, Cookie>>(){}.getType();
        Map<String, Cookie> cookieMap = GsonUtil.getInstance().fromJson(cookies, type);
        // Returns an empty string when nothing is stored or the url has no entry; the lookup is an
        // exact key match.
        return cookieMap != null && cookieMap.containsKey(url) ? cookieMap.get(url).value() : "";
    }

    public static final class CookieEditor extends PrefsEditor {

        CookieEditor(SharedPreferences.Editor editor) {
            super(editor);
        }

        /**
         * Only stages the value; call apply or commit on the editor to save it.
         */
        public CookieEditor putCookies(String value) {
            putString("spf_key_cookies", value);
            return this;
        }
    }
}
