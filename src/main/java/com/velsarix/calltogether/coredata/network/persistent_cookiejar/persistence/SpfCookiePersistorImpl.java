/*
 * Stores OkHttp cookies as one JSON map in the CookiePrefs preference store. Saves merge into what
 * is already stored, and loads always add a freshly generated public cookie. Cookies are keyed by
 * name alone, so one entry is kept per name.
 */
package com.velsarix.calltogether.coredata.network.persistent_cookiejar.persistence;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.velsarix.calltogether.coredata.json.GsonUtil;
import com.velsarix.calltogether.coredata.network.persistent_cookiejar.params.PublicCookieGenerator;
import com.velsarix.calltogether.coredata.prefs.impl.CookiePrefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class SpfCookiePersistorImpl implements CookiePersistor {

    public static CookiePersistor create() {
        return new SpfCookiePersistorImpl();
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        // The JSON string is parsed back into a name-to-cookie map. When it is missing or parses
        // to nothing, only the generated cookie is returned.
        String cookieJson = CookiePrefs.getInstance().getCookies("");
        Map<String, Cookie> cookiesMap = GsonUtil.getInstance().fromJson(cookieJson, new TypeToken<Map<String, Cookie>>() {
        }.getType());
        if (cookiesMap != null && !cookiesMap.isEmpty()) {
            cookies.addAll(convert2List(cookiesMap));
        }
        // This is appended on every load and is never written by saveAll, so it is rebuilt each
        // time instead of being read from storage.
        cookies.add(PublicCookieGenerator.getInstance().create());
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        // This is a read-merge-write step. Cookies stored earlier and absent from the argument
        // survive, and incoming cookies replace stored ones with the same name.
        String cookieJson = CookiePrefs.getInstance().getCookies("");
        Map<String, Cookie> cookiesMap = GsonUtil.getInstance().fromJson(cookieJson, new TypeToken<Map<String, Cookie>>() {
        }.getType());
        if (cookiesMap == null || cookiesMap.isEmpty()) {
            cookiesMap = new HashMap<>();
        }
        cookiesMap.putAll(convert2CookieMap(cookies));
        String result = GsonUtil.getInstance().toJson(cookiesMap);
        // apply() writes the JSON back asynchronously, so saveAll returns before the preference
        // file is on disk.
        CookiePrefs.getInstance().createEditor().putCookies(result).apply();
    }

    @Override
    public void clear() {
        CookiePrefs.getInstance().clearAll();
    }

    @NonNull
    private ArrayList<Cookie> convert2List(Map<String, Cookie> cookiesMap) {
        return new ArrayList<>(cookiesMap.values());
    }

    @NonNull
    private Map<String, Cookie> convert2CookieMap(Collection<Cookie> cookies) {
        Map<String, Cookie> map = new HashMap<>();
        Iterator<Cookie> iterator = cookies.iterator();
        while (iterator.hasNext()) {
            Cookie next = iterator.next();
            map.put(generateCookieKey(next), next);
        }
        return map;
    }

    private String generateCookieKey(Cookie cookie) {
        // Only the name is used, so two cookies with the same name but different domains or paths
        // collapse into one map entry, and the last one iterated wins.
        return cookie.name();
    }
}
