/*
 * Tests the @-mention path in the ju chat. A ju is published and a second, befriended account
 * joins it. Back as the first account with IM logged in, the chat opens from the router's intent.
 * Inserting "@" at the cursor must start AtMemberActivity, and picking the friend's nickname
 * closes the picker and leaves "@nickname " in the input. After sending, the sender logs out of IM
 * and the member logs in; the first received message must be the mention without the trailing
 * space. tearDown logs IM out before stopping the server.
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

import com.velsarix.calltogether.chat_module.atUser.AtMemberActivity;

/** "@" typed in the ju chat opens the member picker; the picked member's mention is sent to him. */
@RunWith(RobolectricTestRunner.class)
public class JuChatAtTest {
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

    @Test
    public void pickedMemberIsMentioned() {
        ApiTestSupport.befriend("13800000001", "13800000002", "小林");
        JuBase ju = ApiTestSupport.publish(false);
        ApiTestSupport.login("13800000002");
        ApiTestSupport.join(ju.id);

        ApiTestSupport.loginWithIm("13800000001");
        RouteProxy.openJuChat(RuntimeEnvironment.getApplication(), ju.id, String.valueOf(ju.tid));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JuChatActivity chat = Robolectric.buildActivity(JuChatActivity.class, open).setup().get();
        // A non-empty title shows that the ju has loaded, so typing does not happen before the
        // chat is ready.
        ApiTestSupport.idleUntil(() -> ((TextView) chat.findViewById(R.id.tv_title)).length() > 0);
        EditText input = chat.findViewById(R.id.et_input);
        // Inserting into the Editable at the selection start reaches text watchers as a
        // one-character insertion, the way typing does; setText would replace the whole text
        // instead.
        input.getText().insert(input.getSelectionStart(), "@"); // typed at the cursor
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(AtMemberActivity.class.getName(), pick.getComponent().getClassName());
        AtMemberActivity picker = Robolectric.buildActivity(AtMemberActivity.class, pick).setup().get();
        ApiTestSupport.idleUntil(() -> ApiTestSupport.findText(picker.getWindow().getDecorView(), "小林") != null);
        ApiTestSupport.clickText(picker.getWindow().getDecorView(), "小林");
        // The assertion comes right after the click with no idling, so the picker must finish and
        // fill the input synchronously.
        assertTrue(picker.isFinishing());
        assertEquals("@小林 ", input.getText().toString());
        // The sent list is set up before the send click, so the outgoing message cannot be missed.
        List<IMMsg> sent = ApiTestSupport.observeSent();
        chat.findViewById(R.id.iv_send).performClick();
        ApiTestSupport.idleUntilSent(sent, 1);
        // The sender is logged out of the shared ImFacade instance before the same instance logs
        // in as the member.
        ImFacade.getInstance().logout();

        final List<IMMsg> received = new ArrayList<>();
        // Subscribing before the member logs in catches messages delivered while the login syncs.
        ImFacade.getInstance().observeReceiveMessages().subscribe(received::addAll);
        ApiTestSupport.loginWithIm("13800000002");
        // The loop idles for up to ten seconds of wall time; if nothing arrives, get(0) throws
        // instead of failing the assertion with a message.
        for (long end = System.currentTimeMillis() + 10000; received.isEmpty() && System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
        }
        assertEquals("@小林", received.get(0).getContent());
    }
}
