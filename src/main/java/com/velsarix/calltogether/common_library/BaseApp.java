/*
 * Application base of the app. onCreate keeps the instance for the static accessors and then runs
 * the hooks that App fills in, in dependency order: logging first, then the common library (which
 * loads the server environment and the saved user), then the libraries that read them. Hooks that
 * must run in the main process only check that themselves (see App).
 */
package com.velsarix.calltogether.common_library;

import android.app.Application;
import android.content.Context;

public abstract class BaseApp extends Application {

    private static BaseApp instance;

    /**
     * Set to true once MainActivity has been created; a notification tap then opens its target
     * inside the running main page instead of starting the app again.
     */
    public boolean isForeground;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initLogger();
        // EnvironmentManager and UserSession must be ready before the IM sdk (app key) and the
        // crash report (user id) read them.
        initCommonLibrary();
        initButterKnife();
        initRouter();
        initImSdk();
        initShareSdk();
        initCrashReport();
        initMta();
        createNotificationChannel();
        initPush();
    }

    public static BaseApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Application getApp() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }


    /**
     * Called by every activity on resume; LoginExceptionReceiver shows its dialogs only while
     * this is true.
     */
    public void setForeground(boolean foreground) {
        UserSession.getInstance().appInForeground = foreground;
    }

    /**
     * The push service runs in its own process; when that process is gone it is registered again.
     */
    public void restartService() {
        initPush();
    }

    /**
     * Push follows the login state: logging out stops notifications for the old account.
     */
    public void setLoggedIn(boolean loggedIn) {
        setPushEnabled(loggedIn);
    }

    protected abstract void initButterKnife();

    protected abstract void initCommonLibrary();

    protected abstract void initLogger();

    protected abstract void initRouter();

    protected abstract void initImSdk();

    protected abstract void initShareSdk();

    protected abstract void initCrashReport();

    protected abstract void initMta();

    protected abstract void createNotificationChannel();

    public abstract void initPush();

    public abstract void setPushEnabled(boolean enabled);
}
