/*
 * The test makes two users friends, logs in as the second and opens a private chat with the first,
 * granting microphone permission beforehand. It opens the chat menu, taps the voice call entry and
 * builds the call screen from the intent the chat started. It then waits for the waiting status,
 * steps the main looper one second at a time until the call screen finishes, and checks the last
 * toast.
 */
package com.velsarix.calltogether.chat_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.private_chat.v.PrivateChatActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** The chat menu's voice call dials the friend; nobody answers, so after 45 seconds the call screen says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class AudioCallTest {

    @Test
    public void unansweredCallEnds() throws Exception {
        BackendServer server = ApiTestSupport.startServer();
        try {
            ApiTestSupport.befriend("13800000001", "13800000002");
            User alice = ApiTestSupport.login("13800000001");
            // The peer's nickname is set on the server so the call screen's name field has a known
            // value to assert.
            server.store.user(alice.getId()).nickname = "Alice";
            UserSession.getInstance().setUser(ApiTestSupport.login("13800000002"));
            // With RECORD_AUDIO granted up front, no request for it has to be answered during the
            // test.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class)
                            .putExtra("friendId", alice.getId())).setup().get();
            ApiTestSupport.idle();
            chat.findViewById(R.id.uiib_menu_entrance).performClick();
            ApiTestSupport.idle();
            ApiTestSupport.tapText(chat.getWindow().getDecorView(), "语音通话");

            // The call screen is built from the intent the chat started, so it gets the extras the
            // chat put in it.
            AudioCallActivity call = Robolectric.buildActivity(AudioCallActivity.class,
                    shadowOf(chat).getNextStartedActivity()).setup().get();
            ApiTestSupport.idleUntil(() -> "等待对方接听…".equals(((TextView) call.findViewById(R.id.tv_status)).getText().toString()));
            assertEquals("Alice", ((TextView) call.findViewById(R.id.tv_peer_name)).getText().toString());
            // rx's interval counts its ticks against the wall clock, which stands still here: step the looper's clock.
            for (int i = 0; i < 1200 && !call.isFinishing(); i++) {
                // Each pass advances the looper clock by one second, and the loop leaves as soon
                // as the call screen finishes. The cap of 1200 passes, twenty minutes of looper
                // time, keeps a call that never ends from hanging the test.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertTrue(call.isFinishing());
            assertEquals("无人接听", ShadowToast.getTextOfLatestToast());
        } finally {
            // The server stops in finally, so a failed assertion does not leave it running.
            server.stop();
        }
    }
}
