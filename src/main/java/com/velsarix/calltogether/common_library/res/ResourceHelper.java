/*
 * Looks up colors and dimensions through one lazily built instance tied to the application from
 * BaseApp, so callers need no Context of their own. The holder class delays construction until
 * getInstance is first called.
 */
package com.velsarix.calltogether.common_library.res;

import android.annotation.SuppressLint;
import android.app.Application;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;

import com.velsarix.calltogether.common_library.BaseApp;

public final class ResourceHelper {

    private Application application;

    private ResourceHelper() {
        application = BaseApp.getInstance();
    }

    public static ResourceHelper getInstance() {
        return ResourceHelper.SingletonHolder.INSTANCE;
    }

    public int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(application, resId);
    }

    public int getDimen(@DimenRes int resId) {
        // getDimension gives pixels as a float, and the cast truncates it, so 12.7 becomes 12.
        return (int) application.getResources().getDimension(resId);
    }

    private static final class SingletonHolder {

        @SuppressLint("StaticFieldLeak")
        private static final ResourceHelper INSTANCE = new ResourceHelper();

    }

}
