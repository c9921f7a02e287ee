/*
 * Defines how the OkHttp cookie list is loaded in bulk, saved in bulk and wiped from storage.
 */
package com.velsarix.calltogether.coredata.network.persistent_cookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {
    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void clear();
}
