/*
 * Adds query parameters to URLs and reads their path and parameters. Values are added as given,
 * so callers encode values that need it.
 */
package com.velsarix.calltogether.common_library.utils.http;

import android.net.Uri;

public class HttpUrlBuilder {

    /**
     * e.g. ("http://host/a", "id", "7") gives "http://host/a?id=7", and a second parameter is
     * joined with "&".
     */
    public static String addParam(String url, String key, String value) {
        String separator = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + separator + key + "=" + value;
    }

    public static String appendParam(String url, String key, String value) {
        return addParam(url, key, value);
    }

    public static String getPath(String url) {
        return Uri.parse(url).getPath();
    }

    /**
     * The decoded value of the parameter, or null when the URL has none of that name.
     */
    public static String getQueryParameter(String url, String key) {
        return Uri.parse(url).getQueryParameter(key);
    }
}
