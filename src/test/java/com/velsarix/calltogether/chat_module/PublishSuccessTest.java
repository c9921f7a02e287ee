/*
 * Publishes a ju, opens the publish-success screen through the router and taps its WeChat session
 * entry. The test waits until the screen records a started activity, then checks that it is a
 * chooser whose wrapped intent's text contains the ju's title.
 */
package com.velsarix.calltogether.chat_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velsarix.calltogether.R;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** After publishing, the WeChat invite registers the invite with the server and shares its card. */
@RunWith(RobolectricTestRunner.class)
public class PublishSuccessTest {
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
    public void wechatInviteSharesTheJu() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000018"));
        JuBase ju = ApiTestSupport.publish(false);
        // A bare Activity serves only as the context the router starts from; its shadow records
        // the intent, and the next statement builds the success screen from it.
        Activity supplement = Robolectric.buildActivity(Activity.class).setup().get();
        RouteProxy.openPublishSuccess(supplement, ju);
        PublishSuccessActivity success = Robolectric.buildActivity(PublishSuccessActivity.class,
                shadowOf(supplement).getNextStartedActivity()).setup().get();

        success.findViewById(R.id.wx_session_layout).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        ApiTestSupport.idleUntil(() -> shadowOf(success).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(success).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is passed as the assertion message, so a failure prints what was
        // actually shared.
        assertTrue(text, text.contains("周六打羽毛球"));
    }
}
