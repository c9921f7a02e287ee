/*
 * Checks the missed-call path: a call screen opened as an incoming call is left unanswered, ends,
 * and leaves a notification whose content intent opens the private chat with the caller. Setup
 * gives ShadowMediaPlayer a provider that returns empty media info for any data source, because
 * Robolectric rejects a MediaPlayer data source that has no media info. The caller account is
 * logged in only to get its id, and the session is then set to the callee.
 */
package com.velsarix.calltogether.chat_module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velsarix.calltogether.chat_module.private_chat.v.PrivateChatActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.BackendServer;

/** An incoming call left unanswered leaves a missed-call notification; tapping it opens the chat with the caller. */
@RunWith(RobolectricTestRunner.class)
public class MissedCallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void missedCallNotificationOpensTheChat() {
        User caller = ApiTestSupport.login("13800000067");
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000068"));
        // the ringing screen as the IM's incoming call opens it
        ActivityController<AudioCallActivity> ringing = Robolectric.buildActivity(AudioCallActivity.class,
                new Intent(app, AudioCallActivity.class).putExtra("friend_id", caller.getId()).putExtra("chat_id", 1234567L)).setup();
        // Waiting on the status text makes sure the screen has reached its ringing state before
        // any clock time is advanced; contentEquals is used because getText returns a
        // CharSequence.
        ApiTestSupport.idleUntil(() -> "邀请你语音通话".contentEquals(((android.widget.TextView) ringing.get().findViewById(R.id.tv_status)).getText()));
        // nobody answers: the ringing times out on the main looper's clock
        ApiTestSupport.idleUntil(() -> {
            // Each poll moves the main looper's clock forward one minute, so timeouts posted there
            // fire without real waiting, and the poll ends once the screen is finishing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            return ringing.get().isFinishing();
        });
        // Driving the controller through pause, stop and destroy runs the screen's teardown
        // callbacks before the notification list is read.
        ringing.pause().stop().destroy();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first posted notification, so the missed-call notice must be the only
        // one or the first one posted.
        Notification missed = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("你有一个未接来电", shadowOf(missed).getContentText().toString());
        // PendingIntent.send declares a checked CanceledException; wrapping any exception in
        // AssertionError fails the test and keeps the cause.
        try {
            missed.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ApiTestSupport.idle();
        // The chat is started from the application context, so its intent is read from the
        // application's shadow; note the extra key "friendId" differs from the "friend_id" used to
        // open the call screen.
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(caller.getId(), chat.getStringExtra("friendId"));
    }
}
