/*
 * Process-wide singleton that wipes login-bound state: saved cookies, the user session and the
 * cached friend data, then marks the app as logged out.
 */
package com.velsarix.calltogether.coredata.account;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.network.persistent_cookiejar.persistence.CookiePersistor;
import com.velsarix.calltogether.coredata.network.persistent_cookiejar.persistence.SpfCookiePersistorImpl;

/**
 * 账户管理
 */

public final class AccountManager implements Account {

    private CookiePersistor cookiePersistor;
    private FriendInfoCache friendCache;
    private UserSession appSettings;

    /**
     * Holder idiom: the JVM creates the instance once, lazily, on the first getInstance call.
     */
    private static final class SingletonHolder {

        private static final AccountManager instance = new AccountManager();
    }

    public static AccountManager getInstance() {
        return SingletonHolder.instance;
    }

    private AccountManager() {
        cookiePersistor = SpfCookiePersistorImpl.create();
        friendCache = FriendInfoCache.getInstance();
        appSettings = UserSession.getInstance();
    }

    @Override
    public void clear() {
        cookiePersistor.clear();
        appSettings.clearInstance();
        friendCache.clear();
        BaseApp.getInstance().setLoggedIn(false);
    }
}
