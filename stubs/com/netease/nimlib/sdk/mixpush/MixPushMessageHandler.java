// Stands in for NetEase NIM SDK's MixPushMessageHandler (com.netease.nimlib.sdk.mixpush), which is not
// served: the app's handling of phone makers' push notifications.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

public interface MixPushMessageHandler {
    /** A notification was tapped; payload holds "sessionID" and "sessionType". true when handled. */
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    /** true when the app removed the notifications of that push type itself. */
    boolean cleanMixPushNotifications(int pushType);
}
