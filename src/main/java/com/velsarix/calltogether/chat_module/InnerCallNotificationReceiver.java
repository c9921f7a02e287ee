/*
 * When the missed-call notification is tapped, opens a private chat with the "userId" extra,
 * unless UserSession's isNewUser flag is set.
 */
package com.velsarix.calltogether.chat_module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.router.RouteProxy;

public class InnerCallNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // AudioCallActivity keeps this flag true from onCreate until onDestroy.
        if (!UserSession.getInstance().isNewUser) {
            RouteProxy.openPrivateChat(context, intent.getStringExtra("userId"));
        }
    }
}
