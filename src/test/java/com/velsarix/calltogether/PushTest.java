/*
 * One test opens SplashActivity from a notification tap, first over a running app and then as a
 * cold start. The splash tells the two apart by whether it is the task root. The other test
 * registers the device for push and then switches push off through App.
 */
package com.velsarix.calltogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushManager;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.pushmodule.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The XG push stand-in as the app uses it: SplashActivity's launch filter and App's push switch. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void notificationOverTheRunningAppClearsNotificationsAndClosesTheSplash() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A notification is posted first so the test can see the splash clear it.
        manager.notify(1, new Notification.Builder(app, Constant.channelTip).setContentTitle("新消息").build());
        Intent fromNotification = new Intent(app, SplashActivity.class)
                .putExtra(XGPushManager.EXTRA_NOTIFICATION_OPENED, true);

        ActivityController<SplashActivity> over = Robolectric.buildActivity(SplashActivity.class, fromNotification);
        // A splash that is not the task root looks like one started over an app already running;
        // this must be set before setup runs onCreate.
        shadowOf(over.get()).setIsTaskRoot(false);
        assertTrue(over.setup().get().isFinishing());
        // The notification count dropping to zero shows the splash cancelled the posted
        // notification.
        assertEquals(0, shadowOf(manager).size());

        // the same notification when the app is not running starts it
        ActivityController<SplashActivity> cold = Robolectric.buildActivity(SplashActivity.class, fromNotification);
        // A fresh controller is the task root by default, so this splash stays to start the app.
        assertFalse(cold.setup().get().isFinishing());
    }

    @Test
    public void pushSwitchedOffUnregistersTheDevice() {
        PushManager.register(app);
        assertNotNull(XGPushManager.getAccount());

        ((App) BaseApp.getInstance()).setPushEnabled(false);
        assertNull(XGPushManager.getAccount());
    }
}
