/*
 * Each test starts the backend, launches SplashActivity and polls for the first named activity it
 * starts. The kept-session test changes the user's nickname on the server after logging in. The
 * nickname in the session then shows that the splash fetched the user again rather than reusing
 * the copy from login.
 */
package com.velsarix.calltogether;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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

import backend.BackendServer;

/** The launcher: a session kept from the last run opens the main screen, none the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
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
    public void keptSessionOpensTheMainScreen() {
        // The test makes no setUser call, so the session the splash picks up comes from this
        // login.
        User user = ApiTestSupport.login("13800000011");
        server.store.user(user.getId()).nickname = "小林";

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(user.getId(), UserSession.getCurrentUserId());
        assertEquals("小林", UserSession.getInstance().getUser().getNickname());
    }

    @Test
    public void noSessionOpensTheWelcomeScreen() {
        // No login happens in this test, so the splash finds no session.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private Intent nextStarted() {
        // Polls for up to ten seconds of wall time, consuming and skipping intents without a
        // component; the AssertionError fails the test when no named screen starts.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        throw new AssertionError("no screen was opened");
    }
}
