/*
 * Exercises search over chat messages. One account sends a message to the other through the
 * backend; the receiver then searches for a word from it. The single result row must show the
 * sender's nickname and the full text, and tapping it must open the private chat with the sender's
 * id and a positive message time. Each test gets its own backend, and tearDown logs the IM facade
 * out and stops it.
 */
package com.velsarix.calltogether.chat_module.searchSingleChat.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.CustomSearchView;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** A word of a received message finds the chat with its friend; the tap opens the chat at that message. */
@RunWith(RobolectricTestRunner.class)
public class SearchSingleChatTest {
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
    public void messageWordFindsTheChat() throws Exception {
        ApiTestSupport.befriend("13800000001", "13800000002");
        User alice = ApiTestSupport.login("13800000001");
        // The nickname is written straight into the server's store, so the search row has a known
        // name to show.
        server.store.user(alice.getId()).nickname = "Alice";
        // This later IM login leaves the second account as the receiving session.
        User bob = ApiTestSupport.loginWithIm("13800000002");
        // Friends are synced so that the sender's nickname can resolve in the result row.
        FriendUtils.syncFriendList(RuntimeEnvironment.getApplication(), null);
        List<IMMsg> received = new ArrayList<>();
        // The subscription comes before the send, so the arriving message is captured.
        ImFacade.getInstance().observeReceiveMessages().subscribe(received::addAll);
        // imSend injects the message through the server from the sender's id to the receiver's id.
        ApiTestSupport.imSend(server, alice.getId(), bob.getId(), "周六打球吗");
        ApiTestSupport.idleUntil(() -> !received.isEmpty());

        // The route only records a started activity; its intent is taken from the application
        // shadow to build the search screen.
        RouteProxy.openSearchSingleChat(RuntimeEnvironment.getApplication());
        SearchSingleChatActivity search = Robolectric.buildActivity(SearchSingleChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((CustomSearchView) search.findViewById(R.id.search_view)).getEditText().setText("打球");
        // Advances the main looper clock by 400 ms after typing, so search work posted with a
        // delay gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView list = search.findViewById(R.id.list_view);
        // Waits for exactly one row; a row for any other message would change the count.
        ApiTestSupport.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("Alice", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("周六打球吗", ((TextView) list.getChildAt(0).findViewById(R.id.tv_msg_content)).getText().toString());

        list.getChildAt(0).performClick();
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(alice.getId(), chat.getStringExtra("friendId"));
        // getLongExtra returns the default 0 when the extra is missing, so a value above 0 shows
        // the tap passed a message time.
        assertTrue(chat.getLongExtra("msgTime", 0) > 0);
    }
}
