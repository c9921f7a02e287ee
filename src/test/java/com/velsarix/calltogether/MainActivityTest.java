package com.velsarix.calltogether;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.chat.ChatMsgCountViewModel;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.FriendService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.BackendServer;

/** The main screen counts a waiting friend request on the explore tab's badge, logs in to IM and counts an incoming private message on the chat tab's badge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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
    public void incomingPrivateMessageRaisesTheChatBadge() throws Exception {
        User alice = ApiTestSupport.login("13800000001");
        User bob = ApiTestSupport.login("13800000002");
        ApiTestSupport.login("13800000001");
        HashMap<String, Object> request = new HashMap<>();
        request.put("id", bob.getId());
        ApiTestSupport.data(ApiTestSupport.api(FriendService.class).add(request));
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000002"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Alice's friend request waits in the message centre: the explore tab counts it.
        final TextView explorerCount = (TextView) main.findViewById(R.id.explorer_badge).findViewById(R.id.textCount);
        ApiTestSupport.idleUntil(() -> "1".equals(explorerCount.getText().toString()));

        ApiTestSupport.imSend(server, alice.getId(), bob.getId(), "在吗");
        for (long end = System.currentTimeMillis() + 10000; ChatMsgCountViewModel.getInstance().totalCount.getValue() == null
                && System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
        }

        assertEquals(Integer.valueOf(1), ChatMsgCountViewModel.getInstance().totalCount.getValue());
        View badge = main.findViewById(R.id.chat_badge);
        assertEquals("1", ((TextView) badge.findViewById(R.id.textCount)).getText().toString());
        // the code has no page for the friend and mine tabs, so the bar does not offer them
        assertEquals(View.GONE, main.findViewById(R.id.friend_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_layout).getVisibility());
    }
}
