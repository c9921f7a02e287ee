// Stands in for Tencent MTA's StatConfig (com.tencent.stat): keeps the settings it is given, and
// gives the device a stable id kept in preferences.
package com.tencent.stat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class StatConfig {
    private static String installChannel;
    private static boolean debugEnable;

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    /**
     * The device id, made once for the installation.
     */
    public static String getMid(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("mta_stat", Context.MODE_PRIVATE);
        String mid = prefs.getString("mid", null);
        if (mid == null) {
            mid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("mid", mid).apply();
        }
        return mid;
    }
}
