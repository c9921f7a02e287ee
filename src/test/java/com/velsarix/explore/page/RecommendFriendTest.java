/*
 * Follows the recommended-friend path from the home screen against a local backend started per
 * test. friendsFriend prepares the server and the person to find. MainActivity's maybe_know_block
 * link then opens RecommendFriendActivity, where that person's row is looked up by id. Its body
 * click must open FriendInfoActivity, and its add button must send a request, which is checked by
 * reading messages as the receiving login.
 */
package com.velsarix.explore.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velsarix.calltogether.MainActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.dto.message.NotifyMessage;
import com.velsarix.friend.page.FriendInfoActivity;
import com.velsarix.res.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** A friend's friend, found through "查看全部" of the home strip: the row opens the profile, 添加 sends a request. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFriendTest {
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
    public void friendsFriendOpensAndIsAsked() {
        User carol = ApiTestSupport.friendsFriend(server);
        // Read after friendsFriend, so this relies on that call having set the session user who
        // sends the request.
        User alice = UserSession.getInstance().getUser();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The block id comes from the explore module's R, the link id from the shared res R.
        View all = main.findViewById(com.velsarix.explore.R.id.maybe_know_block).findViewById(R.id.tv_all_event);
        // The link stays hidden until the strip's data arrives, so the click waits for it to show.
        ApiTestSupport.idleUntil(() -> all.getVisibility() == View.VISIBLE);
        all.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        RecommendFriendActivity page = Robolectric.buildActivity(RecommendFriendActivity.class, opened.intent).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list_view);
        // recommendRow searches the list, laid out 1920 high, for the row of carol's id that
        // carries btn_add.
        View row = ApiTestSupport.recommendRow(list, R.id.btn_add, 1920, carol.getId());
        assertNotNull("no row for the friend's friend", row);

        row.performClick();
        // The row click must record a start for result to FriendInfoActivity with request code 102
        // and carol's id as friendId.
        ShadowActivity.IntentForResult profile = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FriendInfoActivity.class.getName(), profile.intent.getComponent().getClassName());
        assertEquals(102, profile.requestCode);
        assertEquals(carol.getId(), profile.intent.getStringExtra("friendId"));

        // The same row is used again because the profile is only recorded, never built, so the
        // list page is still in front.
        row.findViewById(R.id.btn_add).performClick();
        // The toast is the sign that the add request returned.
        ApiTestSupport.idleUntil(() -> "添加成功，已发送验证消息".equals(ShadowToast.getTextOfLatestToast()));
        // The messages are read as 13800000003, whose newest message must have type 3 and alice as
        // its sender.
        ApiTestSupport.login("13800000003");
        List<NotifyMessage> messages = ApiTestSupport.messages();
        assertEquals(3, messages.get(0).getType());
        assertEquals(alice.getId(), messages.get(0).getBody().getSender().getId());
    }
}
