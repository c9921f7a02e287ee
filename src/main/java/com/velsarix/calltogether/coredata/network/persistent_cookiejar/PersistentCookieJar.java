package com.velsarix.calltogether.coredata.network.persistent_cookiejar;

import com.velsarix.calltogether.coredata.network.persistent_cookiejar.persistence.CookiePersistor;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * CookieJar that delegates every save and load to a CookiePersistor.
 */
public class PersistentCookieJar implements CookieJar {

    private CookiePersistor mCookiePersistor;

    /**
     * The only way to build an instance; the persistor is stored as given.
     */
    public static CookieJar create(CookiePersistor cookiePersistor) {
        return new PersistentCookieJar(cookiePersistor);
    }

    /**
     * Throws if ever called, so an instance never exists without a persistor.
     */
    private PersistentCookieJar() {
        throw new AssertionError();
    }

    private PersistentCookieJar(CookiePersistor cookiePersistor) {
        this.mCookiePersistor = cookiePersistor;
    }

    @Override
    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
        // The URL is ignored, so cookies from every response go to a single store.
        mCookiePersistor.saveAll(list);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
        // The URL is ignored, so every stored cookie is sent with every request regardless of host
        // or path.
        return mCookiePersistor.loadAll();
    }
}
