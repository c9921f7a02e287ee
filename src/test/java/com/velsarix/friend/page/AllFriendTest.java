/*
 * Checks the friends list against a local backend started per test, with setUp giving 02 the
 * nickname Bob. setUp then befriends 01 and 02, makes 01 the session user and waits for the friend
 * cache to fill. openList builds AllFriendActivity from the route's recorded intent. One test taps
 * Bob and checks his letter header, then searches bo and opens the result. The other deletes Bob
 * by long press and confirms on the server that no friends remain.
 */
package com.velsarix.friend.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.UserSimple;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.CustomSearchView;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.friend.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/** My friends list, indexed by letter, searched by name, and a friend deleted by a long press. */
@RunWith(RobolectricTestRunner.class)
public class AllFriendTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    /**
     * Set in setUp; every profile intent in these tests must carry it as friendId.
     */
    private String bobId;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        User bob = ApiTestSupport.login("13800000002");
        bobId = bob.getId();
        // The nickname is set while 02 is the logged-in user, through a UserSimple built from his
        // User.
        UserSimple nickname = new UserSimple(bob);
        nickname.setNickname("Bob");
        ApiTestSupport.data(ApiTestSupport.api(UserService.class).updateInfo(nickname));
        ApiTestSupport.befriend("13800000001", "13800000002");
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        FriendUtils.syncFriendList(app, null);   // as the login does
        // The friends screen is only built after the friend cache holds Bob, so the list can show
        // him.
        ApiTestSupport.idleUntil(() -> !FriendInfoCache.getInstance().getFriendList().isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AllFriendActivity openList() {
        RouteProxy.openAllFriend(app, 103);
        return Robolectric.buildActivity(AllFriendActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void friendUnderItsLetterAndFoundBySearch() {
        AllFriendActivity friends = openList();
        ApiTestSupport.clickText(friends.getWindow().getDecorView(), "Bob");
        // Clicking Bob's name must start an activity with his id as friendId.
        assertEquals(bobId, shadowOf(friends).getNextStartedActivity().getStringExtra("friendId"));
        assertNotNull(ApiTestSupport.findText(friends.getWindow().getDecorView(), "B"));   // its letter's header row

        friends.findViewById(R.id.search_view).performClick();
        SearchMyFriendActivity search = Robolectric.buildActivity(SearchMyFriendActivity.class,
                shadowOf(friends).getNextStartedActivity()).setup().get();
        ((CustomSearchView) search.findViewById(R.id.search_view)).getEditText().setText("bo");
        ApiTestSupport.clickText(search.getWindow().getDecorView(), "BOB");
        // The search result must open FriendInfoActivity for Bob.
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bobId, profile.getStringExtra("friendId"));
    }

    @Test
    public void longPressDeletesTheFriend() {
        AllFriendActivity friends = openList();
        View screen = friends.getWindow().getDecorView();
        ApiTestSupport.idleUntil(() -> ApiTestSupport.findText(screen, "Bob") != null);
        View row = ApiTestSupport.findText(screen, "Bob");
        // Climbs from the name TextView to the nearest long-clickable ancestor, which is the view
        // the delete menu hangs on.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // Picks the delete entry from the dialog the long press opened.
        ApiTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除好友");
        ApiTestSupport.idleUntil(() -> ApiTestSupport.findText(screen, "Bob") == null);
        // Once the row has gone, the server's friend list must be null or empty.
        List<Friend> left = ApiTestSupport.data(ApiTestSupport.api(FriendService.class).friendList()).l;
        assertTrue(left == null || left.isEmpty());
    }
}
