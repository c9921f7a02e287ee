package com.velsarix.calltogether.coredata.network.persistent_cookiejar;

import com.velsarix.calltogether.coredata.network.persistent_cookiejar.persistence.CookiePersistor;

import java.util.ArrayList;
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
        // Only stored cookies whose domain and path match the request URL are sent. The scheme is
        // not checked: the app's own "pub" cookie is built secure, and its servers may be plain http.
        HttpUrl matchUrl = httpUrl.newBuilder().scheme("https").build();
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : mCookiePersistor.loadAll()) {
            if (cookie.matches(matchUrl)) {
                matching.add(cookie);
            }
        }
        return matching;
    }
}
