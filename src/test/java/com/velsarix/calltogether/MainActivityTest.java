package com.velsarix.calltogether;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import java.util.UUID;

import backend.BackendServer;
import backend.Store;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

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

        sendAsAlice(server.store.user(alice.getId()), bob.getId(), "在吗");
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

    /** Alice's client is another device: her message goes to the IM server directly. */
    private void sendAsAlice(Store.User alice, String to, String text) throws Exception {
        JsonObject msg = new JsonObject();
        msg.addProperty("uuid", UUID.randomUUID().toString());
        msg.addProperty("sessionId", to.toLowerCase());
        msg.addProperty("sessionType", "P2P");
        msg.addProperty("msgType", "text");
        msg.addProperty("content", text);
        JsonObject body = new JsonObject();
        body.addProperty("accid", alice.id.toLowerCase());
        body.addProperty("token", alice.imToken);
        body.add("msg", msg);
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.port() + "/im/send")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().close();
    }
}
