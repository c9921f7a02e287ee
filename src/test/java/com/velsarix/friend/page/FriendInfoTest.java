/*
 * Runs the friend-application round trip through FriendInfoActivity against a local backend,
 * switching the signed-in account between steps by replacing the UserSession user. The first
 * account applies from the second's profile. The second account sees the application as a
 * notification and accepts it from the applicant's profile. The same profile then offers a chat.
 * openedProfile builds whichever profile the router last started, so each RouteProxy call must
 * come directly before it.
 */
package com.velsarix.friend.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.velsarix.calltogether.chat_module.private_chat.v.PrivateChatActivity;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.api.MessageApi;
import com.velsarix.calltogether.coredata.network.dto.message.NotifyMessage;
import com.velsarix.friend.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** A profile opened from another screen: "加好友" sends an application, which the other account accepts from its profile; then "发消息" opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class FriendInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Logs in and makes that user the session's current user, so later screens and API calls act
     * as this account; whichever call ran last decides who is signed in.
     */
    private static User signIn(String phone) {
        User user = ApiTestSupport.login(phone);
        UserSession.getInstance().setUser(user);
        return user;
    }

    /** The profile screen as the router starts it, once its record has loaded. */
    private Button openedProfile(String label) {
        // Takes the intent from the application's started-activity queue, which is where the
        // preceding RouteProxy call put it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        FriendInfoActivity activity = Robolectric.buildActivity(FriendInfoActivity.class, intent).setup().get();
        Button action = activity.findViewById(R.id.btn_action);
        // The button's label changes once the profile record arrives. Polling for up to ten
        // seconds and then asserting turns a slow or wrong load into a failure on the label,
        // instead of a click on the wrong action.
        for (long end = System.currentTimeMillis() + 10000;
             !label.equals(action.getText().toString()) && System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
        }
        assertEquals(label, action.getText().toString());
        return action;
    }

    @Test
    public void addThenAcceptFromTheProfile() throws Exception {
        BackendServer server = ApiTestSupport.startServer();
        try {
            // Both accounts are created first, and signing in the first one last leaves it as the
            // session user that sends the application.
            User bob = signIn("13800000002");
            User alice = signIn("13800000001");
            RouteProxy.openFriendInfoWithSource(app, 0, bob.getId(), Constant.sourceRecommend);
            openedProfile("加好友").performClick();
            for (int i = 0; i < 50; i++) {
                ApiTestSupport.idle();
            }

            signIn("13800000002");
            // Asks for the first page of notifications, from offset zero with up to twenty
            // entries.
            HashMap<String, Object> page = new HashMap<>();
            page.put("o", 0);
            page.put("l", 20);
            List<NotifyMessage> messages = ApiTestSupport.data(ApiTestSupport.api(MessageApi.class).list(page)).getList();
            // Exactly one notification must be there, of type 3 and sent by the applicant.
            assertEquals(1, messages.size());
            assertEquals(3, messages.get(0).getType());
            assertEquals(alice.getId(), messages.get(0).getBody().getSender().getId());

            // as the message centre opens the applicant's profile
            RouteProxy.openFriendInfoApply(app, 0, alice.getId(), true);
            openedProfile("通过好友申请").performClick();
            for (int i = 0; i < 50; i++) {
                ApiTestSupport.idle();
            }
            HashMap<String, Object> id = new HashMap<>();
            id.put("id", alice.getId());
            FriendInfo detail = ApiTestSupport.data(ApiTestSupport.api(FriendService.class).detail(id));
            // Only the lowest bit of the friend field is tested, so other bits may be set as well.
            assertTrue((detail.getFriend() & 1) == 1);

            // now friends: the profile's button opens the private chat
            RouteProxy.openFriendInfoWithSource(app, 0, alice.getId(), Constant.sourceRecommend);
            openedProfile("发消息").performClick();
            // The chat intent must name PrivateChatActivity and carry the profile's user as
            // friendId.
            Intent chat = shadowOf(app).getNextStartedActivity();
            assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(alice.getId(), chat.getStringExtra("friendId"));
        } finally {
            // Stopping the server in finally keeps it from outliving a failed step.
            server.stop();
        }
    }
}
