/*
 * Checks blacklisting from a friend's more-info page against a local backend that the test starts
 * itself and stops in finally. openFriendInfo befriends 01 and 02, makes 01 the session user and
 * builds the profile. Its title bar button leads to MoreFriendInfoActivity, where the black switch
 * is flipped and its dialog confirmed. The test then polls /friend/blacklist until Bob appears,
 * checks that the friend list is empty, and finally opens Bob's profile from BlackListActivity
 * through PrivacyOptionActivity.
 */
package com.velsarix.friend.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.SwitchView;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.friend.R;
import com.velsarix.mine.page.PrivacyOptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/** The black switch of a friend's more-info page, once confirmed, moves the friend from /friend/list to /friend/blacklist, which the privacy page's blacklist then lists. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

    @Test
    public void confirmedBlackSwitchBlacklistsTheFriend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = ApiTestSupport.startServer();
        try {
            // Bob's User is taken from his own login before openFriendInfo switches to 01.
            User bob = ApiTestSupport.login("13800000002");
            FriendInfoActivity profile = openFriendInfo(app, bob);
            // The title bar's right image button opens the more-info page.
            profile.findViewById(TitleBar.rightImgBtnId).performClick();
            MoreFriendInfoActivity more = Robolectric.buildActivity(MoreFriendInfoActivity.class,
                    shadowOf(profile).getNextStartedActivity()).setup().get();
            ((SwitchView) more.findViewById(R.id.switch_black)).getSwitchButton().performClick();
            // Lets the switch's confirmation dialog come up before its right button is pressed.
            ApiTestSupport.idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
            List<Friend> black = ApiTestSupport.data(ApiTestSupport.api(FriendService.class).blackList()).l;
            // Polls for up to ten seconds because the blacklist request after the confirm runs
            // asynchronously; the loop ends as soon as any entry appears.
            for (long end = System.currentTimeMillis() + 10000; (black == null || black.isEmpty())
                    && System.currentTimeMillis() < end; ) {
                ApiTestSupport.idle();
                black = ApiTestSupport.data(ApiTestSupport.api(FriendService.class).blackList()).l;
            }
            // Exactly one blocked user, Bob, is expected.
            assertEquals(1, black.size());
            assertEquals(bob.getId(), black.get(0).getId());
            List<Friend> friends = ApiTestSupport.data(ApiTestSupport.api(FriendService.class).friendList()).l;
            // Blocking must also remove Bob from the friend list.
            assertTrue(friends == null || friends.isEmpty());

            // the privacy page's blacklist row lists the blocked user; a tap opens the profile
            PrivacyOptionActivity privacy = Robolectric.buildActivity(PrivacyOptionActivity.class).setup().get();
            privacy.findViewById(R.id.item_blacklist).performClick();
            BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class,
                    shadowOf(privacy).getNextStartedActivity()).setup().get();
            // Waits until a row's name view exists, since the list loads asynchronously.
            ApiTestSupport.idleUntil(() -> list.findViewById(R.id.text_name) != null);
            View row = list.findViewById(R.id.text_name);
            // Climbs to the nearest clickable ancestor, the view that opens the profile.
            while (!row.isClickable()) {
                row = (View) row.getParent();
            }
            row.performClick();
            assertEquals(bob.getId(), shadowOf(list).getNextStartedActivity().getStringExtra("friendId"));
        } finally {
            server.stop();
        }
    }

    /** 13800000001 and friend (13800000002) become friends; 01, in session, opens friend's profile as a friend list does. */
    static FriendInfoActivity openFriendInfo(Application app, User friend) {
        ApiTestSupport.befriend("13800000001", "13800000002");
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        RouteProxy.openFriendInfoWithSource(app, 0, friend.getId(), Constant.sourceRecommend);
        FriendInfoActivity profile = Robolectric.buildActivity(FriendInfoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 50; i++) {
            ApiTestSupport.idle();
        }
        return profile;
    }
}
