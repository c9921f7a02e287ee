/*
 * Checks that hiding a published ju from one friend on its detail page is stored on the server. A
 * fresh server runs for each test. The test befriends two accounts and gives the second a display
 * name, publishes a ju as the first, and syncs friends. It then moves from JuDetailActivity to
 * SetFriendVisibleActivity and back to the detail page.
 */
package com.velsarix.friend.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.ju_detail.v.JuDetailActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The owner hides the ju from a friend on its detail page; the row then counts the friend. */
@RunWith(RobolectricTestRunner.class)
public class JuVisibilityTest {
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

    @Test
    public void hiddenFromAFriend() {
        // The third argument is the text the chooser later lists for this friend, which tapText
        // matches.
        String bob = ApiTestSupport.befriend("13800000001", "13800000002", "小波").getId();
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        JuBase ju = ApiTestSupport.publish(false);
        FriendUtils.syncFriendList(app, null);
        RouteProxy.openJuDetail(app, 0, ju.id);
        Activity detail = Robolectric.buildActivity(JuDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The forbidden-member row gets its click listener only after the detail has loaded, so
        // clicking earlier would do nothing.
        ApiTestSupport.idleUntil(() -> detail.findViewById(R.id.item_forbidden_leaguer).hasOnClickListeners());
        detail.findViewById(R.id.item_forbidden_leaguer).performClick();
        // Waits until the click has actually started the chooser screen.
        ApiTestSupport.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Activity choose = Robolectric.buildActivity(SetFriendVisibleActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // tapText is retried until the friend's row has appeared and been tapped.
        ApiTestSupport.idleUntil(() -> ApiTestSupport.tapText(choose.getWindow().getDecorView(), "小波"));
        choose.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        ApiTestSupport.idleUntil(choose::isFinishing);

        // The row text shows the selected count, one here, once the detail page has taken the
        // chooser's result.
        ApiTestSupport.idleUntil(() -> ApiTestSupport.tapText(detail.findViewById(R.id.item_forbidden_leaguer), "已选择 1 人"));
        // Reads the owner's jus from the server and takes the first forbidden user of the first
        // one, which must be the hidden friend.
        assertEquals(bob, ApiTestSupport.data(ApiTestSupport.api(JuApi.class).getMyJuList()).l.get(0).base.forbiddenUsers.get(0).getId());
    }
}
