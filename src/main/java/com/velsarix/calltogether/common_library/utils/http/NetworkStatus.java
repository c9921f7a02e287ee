/*
 * The device's network connection.
 */
package com.velsarix.calltogether.common_library.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velsarix.calltogether.common_library.BaseApp;

public class NetworkStatus {

    /**
     * "wifi", "mobile", "other", or "none" when there is no connection.
     */
    public static String getNetworkType() {
        // Uses the application context, so no caller context is needed. A network that exists but
        // is not yet connected counts as none.
        NetworkInfo info = activeNetwork(BaseApp.getAppContext());
        if (info == null || !info.isConnected()) {
            return "none";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Reached by any connected type other than Wi-Fi and mobile, such as ethernet or a VPN.
        return "other";
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Gives the same answer as isAvailable for the same context.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isAvailable(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service gives null, and every caller treats null as no
        // connection.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
