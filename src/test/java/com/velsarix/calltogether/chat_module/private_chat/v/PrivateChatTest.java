/*
 * Sends a typed text from the private chat screen, in Robolectric against a local BackendServer,
 * then logs in with IM as the friend to see it arrive. The friendship is made through
 * FriendService: alice applies and bob agrees, each call made as whoever logged in last. The
 * friend list is then synced and the chat opened.
 */
package com.velsarix.calltogether.chat_module.private_chat.v;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** A text typed in the private chat screen reaches the friend. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {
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
    public void typedTextReachesTheFriend() {
        // Bob logs in first so his account exists before alice, logged in next, applies to add
        // him.
        User bob = ApiTestSupport.login("13800000002");
        User alice = ApiTestSupport.login("13800000001");
        HashMap<String, Object> apply = new HashMap<>();
        apply.put("id", bob.getId());
        ApiTestSupport.data(ApiTestSupport.api(FriendService.class).add(apply));
        ApiTestSupport.login("13800000002");
        HashMap<String, Object> agree = new HashMap<>();
        agree.put("id", alice.getId());
        ApiTestSupport.data(ApiTestSupport.api(FriendService.class).agree(agree));

        ApiTestSupport.loginWithIm("13800000001");
        // Fifty idle passes let the sync's queued work run so the friend list is filled before the
        // chat opens for bob.
        FriendUtils.syncFriendList(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < 50; i++) {
            ApiTestSupport.idle();
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class).putExtra("friendId", bob.getId());
        PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.et_input)).setText("今晚打球");
        List<IMMsg> sent = ApiTestSupport.observeSent();
        chat.findViewById(R.id.iv_send).performClick();
        ApiTestSupport.idleUntilSent(sent, 1);
        ImFacade.getInstance().logout();

        // The receive observer is subscribed before bob's IM login so messages delivered at login
        // are collected.
        final List<IMMsg> received = new ArrayList<>();
        ImFacade.getInstance().observeReceiveMessages().subscribe(received::addAll);
        ApiTestSupport.loginWithIm("13800000002");
        // Polls for at most 10,000 ms; if nothing arrives, get(0) below fails the test.
        for (long end = System.currentTimeMillis() + 10000; received.isEmpty() && System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
        }
        assertEquals("今晚打球", received.get(0).getContent());
    }
}
