/*
 * Reaches Search2AddFriendActivity through the friends list, and searches a phone number online
 * against a local backend started per test. searchOnline sets up one friendship and the session.
 * It fills the friend cache, then steps through AllFriendActivity, its 添加朋友 row and the hub's
 * search box, each built from the intent the previous screen recorded. The two tests check that an
 * existing user's profile opens, and that an unknown number gives a toast and opens nothing.
 */
package com.velsarix.friend.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.CustomSearchView;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.friend.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The friends list's 添加朋友 row leads to the phone search, whose online search opens the user found. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logged in with one friend: the friends list, its 添加朋友 row, the hub's search box, then the typed phone searched online. */
    private Search2AddFriendActivity searchOnline(String phone) {
        ApiTestSupport.befriend("13800000001", "13800000002");
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        // The wait below makes sure the friend cache is filled before the friends screen is built.
        FriendUtils.syncFriendList(app, null);   // as the login does
        ApiTestSupport.idleUntil(() -> !FriendInfoCache.getInstance().getFriendList().isEmpty());
        // The route records its intent on the application, from which the screen is built.
        RouteProxy.openAllFriend(app, 103);
        AllFriendActivity friends = Robolectric.buildActivity(AllFriendActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ApiTestSupport.clickText(friends.getWindow().getDecorView(), "添加朋友");
        AddFriendActivity hub = Robolectric.buildActivity(AddFriendActivity.class,
                shadowOf(friends).getNextStartedActivity()).setup().get();
        hub.findViewById(R.id.search_view).performClick();
        Search2AddFriendActivity search = Robolectric.buildActivity(Search2AddFriendActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        ((CustomSearchView) search.findViewById(R.id.search_view)).getEditText().setText(phone);
        // Lets work posted by the text change run before the online search row is clicked.
        ApiTestSupport.idle();
        search.findViewById(R.id.layout_search_online).performClick();
        return search;
    }

    @Test
    public void phoneNumberOpensThatUsersProfile() {
        // The carol id is captured here; searchOnline then logs in as 01, who does the searching.
        String carol = ApiTestSupport.login("13800000003").getId();
        Search2AddFriendActivity search = searchOnline("13800000003");
        // The lookup runs asynchronously, so the test waits until a start is recorded.
        ApiTestSupport.idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(carol, profile.getStringExtra("friendId"));
    }

    @Test
    public void numberOfNobodySaysSoAndOpensNothing() {
        // A number that is expected to have no user: the toast must appear and no activity may be
        // started.
        Search2AddFriendActivity search = searchOnline("13900000000");
        ApiTestSupport.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
