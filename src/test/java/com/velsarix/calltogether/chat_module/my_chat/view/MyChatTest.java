/*
 * Checks the chat tab of MainActivity in Robolectric against a local BackendServer. An IM message
 * from alice to bob must show as a row with her nickname, the text and an unread count of 1. The
 * badge must be gone after bob opens that chat and leaves it. Rows are found by rowOf through the
 * ChatterPO each row view carries as its tag.
 */
package com.velsarix.calltogether.chat_module.my_chat.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.MainActivity;
import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.private_chat.v.PrivateChatActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.db.po.ChatterPO;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** A message from another account shows in the chat tab's list with its unread count; opening the chat clears it. */
@RunWith(RobolectricTestRunner.class)
public class MyChatTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first attached row whose ChatterPO tag has the friend id, compared without
     * regard to case. It returns null when no such row is laid out yet, which the waits below
     * treat as not ready.
     */
    private static View rowOf(RecyclerView list, String friendId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            if (tag instanceof ChatterPO && friendId.equalsIgnoreCase(((ChatterPO) tag).getFriendId())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void incomingMessageShowsUnreadUntilOpened() throws Exception {
        User alice = ApiTestSupport.login("13800000001");
        User bob = ApiTestSupport.login("13800000002");
        // The nickname is set directly in the server's store so that the row's name can be checked
        // as "Alice".
        server.store.user(alice.getId()).nickname = "Alice";
        UserSession.getInstance().setUser(bob);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Switches MainActivity to the chat tab and lets it settle before the message is sent.
        main.findViewById(com.velsarix.calltogether.R.id.chat_layout).performClick();
        ApiTestSupport.idle();
        // imSend pushes the message through the server from alice to bob while bob is the session
        // user.
        ApiTestSupport.imSend(server, alice.getId(), bob.getId(), "在吗");
        RecyclerView list = main.findViewById(R.id.rcv_list);
        ApiTestSupport.idleUntil(() -> {
            View row = rowOf(list, alice.getId());
            return row != null && row.findViewById(R.id.badge).getVisibility() == View.VISIBLE
                    && "Alice".equals(((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        });
        View row = rowOf(list, alice.getId());
        assertEquals("在吗", ((TextView) row.findViewById(R.id.tv_latest_message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.textCount)).getText().toString());

        row.performClick();
        // The tab's activity is paused and stopped before the chat opens and restarted after it
        // closes, the lifecycle a phone gives it, so its list can refresh on return.
        controller.pause().stop();
        ActivityController<PrivateChatActivity> chat = Robolectric.buildActivity(PrivateChatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ApiTestSupport.idle();
        chat.pause().stop().destroy();
        controller.restart().resume();
        ApiTestSupport.idleUntil(() -> rowOf(list, alice.getId()) != null
                && rowOf(list, alice.getId()).findViewById(R.id.badge).getVisibility() != View.VISIBLE);
    }
}
