/*
 * Drives tag creation end to end against a local backend. Two accounts are made friends and one is
 * signed in. The friend list is synced into FriendInfoCache, and the test then walks from the
 * all-friends screen through the tag list to the create screen. Each screen is built by
 * Robolectric from the intent the previous one started, so the steps must run in this order. The
 * result is read back from the server rather than from the UI.
 */
package com.velsarix.friend.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.TagService;
import com.velsarix.friend.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

/** The friends list's 标签 row opens TagListActivity, whose add button opens CreateTagActivity; the saved tag is what the server then holds. */
@RunWith(RobolectricTestRunner.class)
public class CreateTagTest {

    @Test
    public void newTagReachesTheServer() throws Exception {
        // The server is stopped in the finally block, so a failed assertion does not leave it
        // running into the next test.
        BackendServer server = ApiTestSupport.startServer();
        try {
            ApiTestSupport.befriend("13800000001", "13800000002");
            UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
            FriendUtils.syncFriendList(RuntimeEnvironment.getApplication(), null);   // as the login does
            // The sync is asynchronous, so this waits until the cache holds at least one friend
            // before the friends screen is opened.
            ApiTestSupport.idleUntil(() -> !FriendInfoCache.getInstance().getFriendList().isEmpty());

            RouteProxy.openAllFriend(RuntimeEnvironment.getApplication(), 103);
            AllFriendActivity friends = Robolectric.buildActivity(AllFriendActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            // The row is found by its visible text, not by an id.
            ApiTestSupport.clickText(friends.getWindow().getDecorView(), "标签");
            TagListActivity tags = Robolectric.buildActivity(TagListActivity.class,
                    shadowOf(friends).getNextStartedActivity()).setup().get();
            // Fifty fixed idle passes give the tag list time to finish loading before its add
            // button is used, since there is no condition to wait on here.
            for (int i = 0; i < 50; i++) {
                ApiTestSupport.idle();
            }
            tags.findViewById(R.id.add_new_tag).performClick();
            CreateTagActivity create = Robolectric.buildActivity(CreateTagActivity.class,
                    shadowOf(tags).getNextStartedActivity()).setup().get();
            ApiTestSupport.idle();
            ((EditText) create.findViewById(R.id.et_tag_name)).setText(" 球友 ");
            ApiTestSupport.idle();
            // Saving goes through the title bar's right text button. The loop below stops once the
            // screen finishes or ten seconds pass, and it does not fail on timeout by itself; the
            // server check after it does.
            create.findViewById(TitleBar.rightTitleTextBtnId).performClick();
            for (long end = System.currentTimeMillis() + 10000; !create.isFinishing() && System.currentTimeMillis() < end; ) {
                ApiTestSupport.idle();
            }

            List<TagInfo> held = ApiTestSupport.data(ApiTestSupport.api(TagService.class).myTags()).l;
            assertEquals(1, held.size());
            // The name was typed with a space on each side, so this passes only if the stored name
            // is trimmed: " 球友 " must come back as "球友".
            assertEquals("球友", held.get(0).getName());
        } finally {
            server.stop();
        }
    }
}
