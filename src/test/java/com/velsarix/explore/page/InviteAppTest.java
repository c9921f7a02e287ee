/*
 * Starts MainActivity as a logged-in user, opens InviteAppActivity through
 * RouteProxy.openInviteApp and taps its two entries in turn. The WeChat entry must start a chooser
 * wrapping a send intent with the share text. The contacts entry must start an ACTION_SENDTO to
 * smsto: with the same text as sms_body. started finds each of these intents by action among
 * everything the app starts.
 */
package com.velsarix.explore.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velsarix.calltogether.MainActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.res.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Inviting people to the app: WeChat goes to Android's share Intent, 通讯录 to the SMS composer, each with the server's share text. */
@RunWith(RobolectricTestRunner.class)
public class InviteAppTest {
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
    public void wechatSharesAndContactsTexts() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // as MaybeKnowBlock's permission button opens it once contacts may be read
        RouteProxy.openInviteApp(main);
        // The intent openInviteApp started from main is used to build the activity.
        InviteAppActivity invite = Robolectric.buildActivity(InviteAppActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        invite.findViewById(R.id.wx_session_layout).performClick();
        Intent chooser = started(Intent.ACTION_CHOOSER);
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        // The share text only has to contain the phrase; the assertion message prints the whole
        // text if it does not.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("一起来约局吧"));

        invite.findViewById(R.id.contact_layout).performClick();
        Intent sms = started(Intent.ACTION_SENDTO);
        // No number follows smsto:, so no recipient is set.
        assertEquals("smsto:", sms.getDataString());
        // Unlike the share text, the SMS body must equal the phrase exactly.
        assertEquals("一起来约局吧", sms.getStringExtra("sms_body"));
    }

    /** The next activity started with the action; the home page's permission request goes out too. */
    private Intent started(String action) {
        // Polls for up to 10 seconds, discarding started intents with any other action, such as
        // the permission request. It fails with an AssertionError naming the action.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && action.equals(started.getAction())) {
                return started;
            }
        }
        throw new AssertionError("nothing started with " + action);
    }
}
