/*
 * Checks the home page's "可能认识的人" strip from both ends. ApiTestSupport.friendsFriend prepares the
 * friend's friend, and afterwards UserSession holds the user who asks. The strip in MainActivity
 * is searched for that person's row and its action is tapped. The request is then confirmed by
 * logging in as the other account and reading its messages.
 */
package com.velsarix.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velsarix.calltogether.MainActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.dto.message.NotifyMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** The home page's "可能认识的人" strip shows a friend's friend; its 添加 sends a friend request. */
@RunWith(RobolectricTestRunner.class)
public class MaybeKnowTest {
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
    public void friendsFriendOnTheStripIsAsked() {
        User carol = ApiTestSupport.friendsFriend(server);
        User alice = UserSession.getInstance().getUser();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.maybe_know_block).findViewById(R.id.rv_maybe_know);
        // recommendRow gets the action view id, 600 and carol's id. It yields null when no row for
        // carol turns up, which the next assertion reports.
        View card = ApiTestSupport.recommendRow(strip, R.id.tv_action, 600, carol.getId());
        assertNotNull("no card for the friend's friend", card);
        card.findViewById(R.id.tv_action).performClick();
        // The toast is the client-side sign that the request went through.
        ApiTestSupport.idleUntil(() -> "添加成功，已发送验证消息".equals(ShadowToast.getTextOfLatestToast()));

        // Logging in as this phone makes messages() read that account's inbox, which is where the
        // request should land.
        ApiTestSupport.login("13800000003");
        List<NotifyMessage> messages = ApiTestSupport.messages();
        // The first message is of type 3 and names Alice as its sender.
        assertEquals(3, messages.get(0).getType());
        assertEquals(alice.getId(), messages.get(0).getBody().getSender().getId());
    }
}
