// Stands in for NetEase NIM SDK's NIMClient (com.netease.nimlib.sdk), which is not served: the entry
// point. The work is done by NimCore.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NIMClient {
    private NIMClient() {
    }

    /** info, when given, is logged in at once. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCore.init(context, info, options);
    }

    /** MsgService, MsgServiceObserve, AuthService, AuthServiceObserver, LuceneService or FriendService. */
    public static <T> T getService(Class<T> clazz) {
        return NimCore.service(clazz);
    }

    /** Whether incoming messages are notified in the status bar. The stand-in posts no notifications. */
    public static void toggleNotification(boolean on) {
    }
}
