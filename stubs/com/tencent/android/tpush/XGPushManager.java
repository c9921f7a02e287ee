// Stands in for Tencent XG push's XGPushManager (com.tencent.android.tpush): no push server is
// reached. It keeps the account a device is registered under and a device token of its own,
// answers isNotificationOpened from the launch Intent, and cancels the app's notifications.
package com.tencent.android.tpush;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
    /**
     * Boolean extra of the Intent a push notification opens the app with.
     */
    public static final String EXTRA_NOTIFICATION_OPENED = "xg_notification_opened";

    private static String account;

    /**
     * Registers this device under the account and answers with the device token, which stays the
     * same for the installation.
     */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        XGPushManager.account = account;
        if (callback != null) {
            callback.onSuccess(getToken(context), 0);
        }
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        account = null;
        if (callback != null) {
            callback.onSuccess(null, 0);
        }
    }

    /**
     * The account the device is registered under, or null when it is not registered.
     */
    public static String getAccount() {
        return account;
    }

    public static String getToken(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    /**
     * True when the activity was started from a push notification.
     */
    public static boolean isNotificationOpened(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Intent intent = ((Activity) context).getIntent();
        return intent != null && intent.getBooleanExtra(EXTRA_NOTIFICATION_OPENED, false);
    }

    public static void cancelAllNotifaction(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
