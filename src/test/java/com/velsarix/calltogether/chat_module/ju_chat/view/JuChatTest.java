/*
 * Checks that a text sent from the ju chat reaches the ju's owner in the ju's team session. One
 * account publishes a ju and a second joins it; the second logs in with IM, opens the chat from
 * the router's intent, types and sends. After that account logs out of IM, the owner logs in and
 * must receive the same text with the session id equal to the ju's tid. The idle helper runs a
 * fixed number of idle passes where the test waits a set amount rather than for a condition.
 */
package com.velsarix.calltogether.chat_module.ju_chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** A text typed in the ju chat screen reaches the ju's owner in the team session. */
@RunWith(RobolectricTestRunner.class)
public class JuChatTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ImFacade.getInstance().logout();
        server.stop();
    }

    private static void idle(int times) {
        for (int i = 0; i < times; i++) {
            ApiTestSupport.idle();
        }
    }

    @Test
    public void typedTextReachesTheOwner() {
        ApiTestSupport.login("13800000001");
        JuBase ju = ApiTestSupport.publish(false);
        ApiTestSupport.login("13800000002");
        ApiTestSupport.join(ju.id);

        ApiTestSupport.loginWithIm("13800000002");
        RouteProxy.openJuChat(RuntimeEnvironment.getApplication(), ju.id, String.valueOf(ju.tid));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JuChatActivity chat = Robolectric.buildActivity(JuChatActivity.class, open).setup().get();
        // Fifty idle passes give the screen time to load the ju before the location text is read;
        // too few leave the location without the expected place.
        idle(50);
        assertTrue(((TextView) chat.findViewById(R.id.tv_location)).getText().toString().contains("朝阳公园"));
        ((EditText) chat.findViewById(R.id.et_input)).setText("周六见");
        // Observing the sent messages before the click makes sure the outgoing message is counted.
        List<IMMsg> sent = ApiTestSupport.observeSent();
        chat.findViewById(R.id.iv_send).performClick();
        ApiTestSupport.idleUntilSent(sent, 1);
        ImFacade.getInstance().logout();

        final List<IMMsg> received = new ArrayList<>();
        ImFacade.getInstance().observeReceiveMessages().subscribe(received::addAll);
        ApiTestSupport.loginWithIm("13800000001");
        // The receive wait is capped at ten seconds of wall time; with nothing received, get(0)
        // throws instead of failing with a message.
        for (long end = System.currentTimeMillis() + 10000; received.isEmpty() && System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
        }
        assertEquals("周六见", received.get(0).getContent());
        // The session id must equal the ju's tid as a string, the same value passed to openJuChat.
        assertEquals(String.valueOf(ju.tid), received.get(0).getSessionId());
    }
}
