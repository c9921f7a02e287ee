/*
 * Drives the first-time nickname screen against a backend started fresh for each test. A logged-in
 * user is placed in the session first, because the screen saves the nickname for whoever is in the
 * session. The test types a nickname padded with spaces, presses enter and polls for the next
 * started activity. It then checks both the navigation to the main activity and what the server
 * now stores.
 */
package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.mine.R;
import com.velsarix.calltogether.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** A new phone user names themselves on the first-time screen; the server keeps it and the main page opens. */
@RunWith(RobolectricTestRunner.class)
public class SetNickAndProfileTest {
    /**
     * Started in setUp and stopped in tearDown, so every test talks to its own backend.
     */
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
    public void nicknameIsSavedAndTheMainPageOpens() {
        // As VerificationActivity does for a new phone before it opens this screen.
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000015"));
        SetNickAndProfileActivity page = Robolectric.buildActivity(SetNickAndProfileActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_nick)).setText(" 小林 ");
        // Settles pending main-thread and network work before the click, so the click does not
        // race the screen's setup.
        ApiTestSupport.idle();
        page.findViewById(R.id.btn_enter).performClick();

        Intent next = null;
        // Polls for up to 10 seconds; if nothing starts, next stays null and the assertion below
        // throws instead of failing with a message.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
            next = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The typed value had a space on each side, so this only passes if those spaces are
        // stripped before the nickname reaches the server.
        assertEquals("小林", ApiTestSupport.data(ApiTestSupport.api(UserService.class).detail()).getNickname());
    }
}
