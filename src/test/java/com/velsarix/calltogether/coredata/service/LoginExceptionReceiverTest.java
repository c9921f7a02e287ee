/*
 * Checks what the app does once the server has seen a newer login for the same account. An
 * ordinary screen's request is refused, a dialog carries the message, and its right button opens
 * LoginActivity and clears UserSession. Calling server.store.login on the stored user simulates
 * the second device without any client traffic. The server is started and stopped around each
 * test.
 */
package com.velsarix.calltogether.coredata.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.velsarix.calltogether.R;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.mine.page.FriendPrivacyActivity;
import com.velsarix.mine.page.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Logged in elsewhere: the next call is refused with -1, a dialog says so and its button leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginExceptionReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginElsewhereEndsTheSessionAtTheNextCall() {
        User me = ApiTestSupport.login("13800000066");
        // The session must hold the user so that there is a user for the kick-out to clear.
        UserSession.getInstance().setUser(me);
        // the same phone logs in on another device
        server.store.login(server.store.user(me.getId()));

        // The screen is built only so that its own server request meets the refusal.
        Robolectric.buildActivity(FriendPrivacyActivity.class).setup();
        // The condition also requires textContent, so a dialog without that view does not end the
        // wait.
        ApiTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textContent) != null);
        Dialog kicked = ShadowDialog.getLatestDialog();
        assertEquals("该账号在其它地方登录，你被踢下线", ((TextView) kicked.findViewById(R.id.textContent)).getText().toString());
        kicked.findViewById(R.id.btnRight).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The same click also clears the session user, which is checked right after the click.
        assertNull(UserSession.getInstance().getUser());
    }
}
