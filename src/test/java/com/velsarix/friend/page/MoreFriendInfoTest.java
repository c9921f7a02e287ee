/*
 * Drives a friend's settings page, MoreFriendInfoActivity, against a local backend. Two other
 * accounts get nicknames and are both befriended by a third account, which signs in with IM and
 * syncs its friends. From the friend's profile the test opens settings and flips two switches. It
 * then recommends the friend to the other friend through ChooseFriendActivity, deletes the friend,
 * and checks each effect on the server.
 */
package com.velsarix.friend.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.UserSimple;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.SwitchView;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.friend.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** A friend's settings page marks them special and not joining, recommends their card to another friend, and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class MoreFriendInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Logs in as the account, sets its nickname through the user API and returns its id. The
     * nickname is what the chooser and the final friend list show.
     */
    private static String named(String phone, String nickname) {
        User user = ApiTestSupport.login(phone);
        UserSimple simple = new UserSimple(user);
        simple.setNickname(nickname);
        ApiTestSupport.data(ApiTestSupport.api(UserService.class).updateInfo(simple));
        return user.getId();
    }

    @Test
    public void switchesRecommendAndDelete() throws Exception {
        BackendServer server = ApiTestSupport.startServer();
        try {
            String bob = named("13800000002", "Bob");
            named("13800000003", "Carol");
            ApiTestSupport.befriend("13800000001", "13800000003");
            ApiTestSupport.befriend("13800000001", "13800000002");
            UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
            // The IM login is awaited because sending the recommended card needs a live IM
            // session; the finally block logs it out again.
            ApiTestSupport.await(ImFacade.getInstance().login());
            FriendUtils.syncFriendList(app, null);   // as the login does
            // Both friends must be cached: the one being configured and the one who receives the
            // recommendation.
            ApiTestSupport.idleUntil(() -> FriendInfoCache.getInstance().getFriendList().size() == 2);

            RouteProxy.openFriendInfoWithSource(app, 0, bob, Constant.sourceRecommend);
            FriendInfoActivity profile = Robolectric.buildActivity(FriendInfoActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            // Waits until the action button shows the chat label, which means the profile has
            // loaded the friend.
            ApiTestSupport.idleUntil(() -> "发消息".equals(((Button) profile.findViewById(R.id.btn_action)).getText().toString()));
            // The title bar's right image button opens the settings page.
            profile.findViewById(TitleBar.rightImgBtnId).performClick();
            MoreFriendInfoActivity more = Robolectric.buildActivity(MoreFriendInfoActivity.class,
                    shadowOf(profile).getNextStartedActivity()).setup().get();
            ((SwitchView) more.findViewById(R.id.switch_special)).getSwitchButton().performClick();
            ((SwitchView) more.findViewById(R.id.switch_disallow_join)).getSwitchButton().performClick();
            // The same id map is used for each server lookup of this friend.
            HashMap<String, Object> id = new HashMap<>();
            id.put("id", bob);
            // Both switches save asynchronously, so the server detail is polled until it reports
            // special and not joinable together.
            ApiTestSupport.idleUntil(() -> {
                FriendInfo held = ApiTestSupport.data(ApiTestSupport.api(FriendService.class).detail(id));
                return held.isSpecial() && !held.isCanJoinMe();
            });

            more.findViewById(R.id.item_recommend).performClick();
            // The request intent is kept so the result below can be delivered against it.
            Intent choose = shadowOf(more).getNextStartedActivity();
            ChooseFriendActivity chooser = Robolectric.buildActivity(ChooseFriendActivity.class, choose).setup().get();
            ApiTestSupport.clickText(chooser.getWindow().getDecorView(), "Carol");
            chooser.findViewById(TitleBar.rightTitleTextBtnId).performClick();
            // The chooser's result is handed back to the settings page with receiveResult, and the
            // settings page then sends the card.
            shadowOf(more).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
            // The toast text is the only sign of a successful send that the test checks.
            ApiTestSupport.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

            more.findViewById(R.id.btn_delete).performClick();
            // The delete button opens a dialog, and its right button confirms the deletion.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
            // Polls until the server list drops from two friends to one.
            ApiTestSupport.idleUntil(() -> ApiTestSupport.data(ApiTestSupport.api(FriendService.class).friendList()).l.size() == 1);
            List<Friend> left = ApiTestSupport.data(ApiTestSupport.api(FriendService.class).friendList()).l;
            assertEquals("Carol", left.get(0).getNickname());
        } finally {
            // IM is logged out before the server stops.
            ImFacade.getInstance().logout();
            server.stop();
        }
    }
}
