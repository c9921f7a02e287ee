/*
 * The server environments shipped in assets/environments.json and the one in use: the entry whose
 * index ServerSettingActivity saved through SettingPrefs, or the first entry when none was saved.
 * The choice is read once per process; the setting page restarts the app after a change.
 */
package com.velsarix.calltogether.common_library;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsarix.calltogether.common_library.utils.SettingPrefs;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public final class EnvironmentManager {

    private static final String ENVIRONMENTS_FILE = "environments.json";

    private final List<EnvironmentConfig> environments;
    private final EnvironmentConfig current;

    private static final class SingletonHolder {
        private static final EnvironmentManager instance = new EnvironmentManager();
    }

    public static EnvironmentManager getInstance() {
        return SingletonHolder.instance;
    }

    private EnvironmentManager() {
        try (Reader reader = new InputStreamReader(BaseApp.getInstance().getAssets().open(ENVIRONMENTS_FILE), "UTF-8")) {
            environments = new Gson().fromJson(reader, new TypeToken<List<EnvironmentConfig>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + ENVIRONMENTS_FILE, e);
        }
        int index = SettingPrefs.getKeyServerInfo();
        current = environments.get(index >= 0 && index < environments.size() ? index : 0);
    }

    public List<EnvironmentConfig> getEnvironments() {
        return environments;
    }

    public String getApiHost() {
        return current.name;
    }

    /**
     * Base URL of the API, e.g. http://127.0.0.1:8080/.
     */
    public String getHostWithPort() {
        return current.url;
    }

    /**
     * Host of the API without scheme and port, as a cookie domain.
     */
    public String getHostWithoutScheme() {
        return Uri.parse(current.url).getHost();
    }

    public String getAppKey() {
        return current.appKey;
    }

    public String getAppId() {
        return current.appId;
    }

    /**
     * Hosts of the API, the stored resources and the web pages, each once; the web view gets the
     * login cookies for each of them.
     */
    public List<String> getCookieDomains() {
        List<String> domains = new ArrayList<>();
        for (String url : new String[]{current.url, current.serviceUrl, current.fileUrl}) {
            String host = Uri.parse(url).getHost();
            if (!domains.contains(host)) {
                domains.add(host);
            }
        }
        return domains;
    }

    /**
     * Turns a stored resource key such as an upload key into a URL; full URLs and local files are
     * returned unchanged.
     */
    public String toServiceUrl(String path) {
        return resolve(current.serviceUrl, path);
    }

    /**
     * Turns the path of a web page into a URL; full URLs are returned unchanged.
     */
    public String toFileUrl(String path) {
        return resolve(current.fileUrl, path);
    }

    private static String resolve(String base, String path) {
        if (TextUtils.isEmpty(path) || path.contains("://") || (path.startsWith("/") && new File(path).exists())) {
            return path;
        }
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }
}
