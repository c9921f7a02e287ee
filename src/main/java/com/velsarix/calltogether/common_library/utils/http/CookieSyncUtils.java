/*
 * Gives the web view the cookies the API client holds, so pages opened in the app are logged in
 * as well.
 */
package com.velsarix.calltogether.common_library.utils.http;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.velsarix.calltogether.common_library.BaseApp;

import java.util.List;

import okhttp3.Cookie;

public class CookieSyncUtils {

    /**
     * Sets every cookie for every domain in the web view's cookie store.
     */
    public static void sync(List<String> domains, List<Cookie> cookies) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(BaseApp.getAppContext());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String domain : domains) {
            for (Cookie cookie : cookies) {
                cookieManager.setCookie("http://" + domain, cookie.name() + "=" + cookie.value() + "; domain=" + domain + "; path=/");
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }
}
