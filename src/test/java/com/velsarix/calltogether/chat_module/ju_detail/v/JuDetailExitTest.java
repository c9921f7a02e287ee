/*
 * Covers ending a ju's membership from its detail page. In the first test one account publishes a
 * ju and a second account joins it through JuApi, then opens the detail page from the router's
 * intent. Once the exit button has a click listener, the test clicks it and confirms with the
 * dialog's right button. The page must then finish with RESULT_OK, and the member's ju list must
 * be empty. The second test does the same as the owner with the dismiss button and expects the
 * first listed ju to have status 5.
 */
package com.velsarix.calltogether.chat_module.ju_detail.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import backend.BackendServer;

/** A member leaves a ju, or its owner dissolves it, from its detail page, through the confirmation dialog. */
@RunWith(RobolectricTestRunner.class)
public class JuDetailExitTest {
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
    public void memberLeavesAndTheJuLeavesTheList() {
        ApiTestSupport.login("13800000001");
        JuBase ju = ApiTestSupport.publish(false);
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000002"));
        // The join call takes a map holding the ju id under the key "id".
        HashMap<String, Object> join = new HashMap<>();
        join.put("id", ju.id);
        ApiTestSupport.data(ApiTestSupport.api(JuApi.class).join(join));
        // Requiring one listed ju before leaving makes the final empty-list check show the leave,
        // not a list that was empty from the start.
        assertEquals(1, ApiTestSupport.data(ApiTestSupport.api(JuApi.class).getMyJuList()).l.size());

        RouteProxy.openJuDetail(app, 0, ju.id);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(JuDetailActivity.class, intent).setup().get();
        View exit = detail.findViewById(R.id.uitb_exit_ju);
        // A click before any listener is set does nothing, so the loop idles until one exists or
        // ten seconds of wall time pass.
        for (long end = System.currentTimeMillis() + 10000; !exit.hasOnClickListeners() && System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
        }
        exit.performClick();
        // getLatestDialog returns the dialog most recently shown, here the confirmation opened by
        // the click.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // btnRight lives in common_library's R, not in the chat_module R imported here, hence the
        // full name.
        confirm.findViewById(com.velsarix.calltogether.common_library.R.id.btnRight).performClick();
        for (long end = System.currentTimeMillis() + 10000; !detail.isFinishing() && System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
        }

        // The message explains a failure after the wait loop ran out of time without the page
        // finishing.
        assertTrue("the page did not close", detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(0, ApiTestSupport.data(ApiTestSupport.api(JuApi.class).getMyJuList()).l.size());
    }

    @Test
    public void ownerDissolvesAndTheJuEnds() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        JuBase ju = ApiTestSupport.publish(false);

        RouteProxy.openJuDetail(app, 0, ju.id);
        Activity detail = Robolectric.buildActivity(JuDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View dismiss = detail.findViewById(R.id.uitb_dismiss_ju);
        // The same listener wait as for the exit button, but done with idleUntil.
        ApiTestSupport.idleUntil(dismiss::hasOnClickListeners);
        dismiss.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.velsarix.calltogether.common_library.R.id.btnRight).performClick();
        ApiTestSupport.idleUntil(detail::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The int cast makes the assertion compare integer values against 5.
        assertEquals(5, (int) ApiTestSupport.data(ApiTestSupport.api(JuApi.class).getMyJuList()).l.get(0).base.status);
    }
}
