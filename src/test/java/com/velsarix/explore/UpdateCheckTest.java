/*
 * Restarts MainActivity three times while the server's release data changes, to check how the
 * update prompt remembers a dismissal. start clears UserSession.isLocationOn and drains earlier
 * started intents, then builds the page. It returns once an UpdateDialog shows or the page starts
 * another activity. updates counts every UpdateDialog ever shown, so the count only grows across
 * restarts. The ignore from the first start must persist for the second start to add no prompt.
 */
package com.velsarix.explore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.velsarix.calltogether.MainActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.explore.update.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The home page's update check: an ignored version is not offered again, a forced one always is and cannot be put off. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        // The session user is set once and serves all three starts.
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ignoredVersionIsNotOfferedAgainAForcedOneIs() {
        server.store.release = release(12, false);
        start();
        ApiTestSupport.idleUntil(() -> updates() == 1);
        // btnLeft on the first, non-forced prompt ignores version 12.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();

        start();
        // The count is still 1, so the second start added no UpdateDialog for the ignored version.
        assertEquals(1, updates());

        // Same id 12, now forced: the earlier ignore no longer holds it back.
        server.store.release = release(12, true);
        start();
        ApiTestSupport.idleUntil(() -> updates() == 2);
        // The forced prompt hides btnLeft, so it offers no way to put the update off.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).getVisibility());
    }

    /**
     * Sets only the id, the name and the force flag, with no description.
     */
    private static JsonObject release(int id, boolean forced) {
        JsonObject release = new JsonObject();
        release.addProperty("latestVersionId", id);
        release.addProperty("latestVersionName", "1.2.0");
        release.addProperty("forceUpdate", forced);
        return release;
    }

    /** A new start of the home page, as in a new process; returns once the page has gone past the check to ask for location. */
    private void start() {
        // Clearing the flag makes the new page ask for location again; that request is the
        // activity start that lets start return.
        UserSession.getInstance().isLocationOn = false;
        ApiTestSupport.idle();
        // Intents left from earlier starts are drained first, so only this start's intents can end
        // the wait.
        while (shadowOf(app).getNextStartedActivity() != null) {
            ApiTestSupport.idle();
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        // Gives up silently after 10 seconds; the caller's count checks then catch a missing
        // prompt.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
            if (ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing()
                    || shadowOf(app).getNextStartedActivity() != null) {
                return;
            }
        }
    }

    /**
     * Counts over every dialog shown so far, whether or not it is still visible.
     */
    private static int updates() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += dialog instanceof UpdateDialog ? 1 : 0;
        }
        return count;
    }
}
