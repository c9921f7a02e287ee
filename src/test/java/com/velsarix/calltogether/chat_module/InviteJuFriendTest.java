/*
 * Drives the invite-friend screen end to end against a local backend that is started before each
 * test and stopped after it. The test sets up the owner and a befriended account, publishes a ju
 * and syncs the friend cache. It then builds the invite screen from the intent the router records,
 * taps the friend's nickname and confirms through the title bar's right button. Finally it checks
 * that the screen finished with RESULT_OK and that the re-fetched ju names the friend as its first
 * invitee.
 */
package com.velsarix.calltogether.chat_module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.velsarix.calltogether.coredata.service.mapper.JuRepository;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.cathe.FriendUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.BackendServer;

/** The owner invites a friend into the ju; the re-fetched ju lists the friend as invited. */
@RunWith(RobolectricTestRunner.class)
public class InviteJuFriendTest {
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
    public void invitedFriendIsListed() {
        String bob = ApiTestSupport.befriend("13800000001", "13800000002", "小波").getId();
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        JuBase ju = ApiTestSupport.publish(false);
        // The sync is followed by thirty idle passes so the friend data is in place before the
        // invite screen reads it; the wait is a fixed count and does not check a condition.
        FriendUtils.syncFriendList(app, null);
        for (int i = 0; i < 30; i++) {
            ApiTestSupport.idle();
        }

        // The router records a started intent on the application, and the next line takes it with
        // getNextStartedActivity to build the screen, so these two steps must stay in this order.
        RouteProxy.openInviteJuFriend(app, 4, ju, 1, new ArrayList<>());
        Activity invite = Robolectric.buildActivity(InviteJuFriendActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ApiTestSupport.idleUntil(() -> ApiTestSupport.tapText(invite.getWindow().getDecorView(), "小波"));
        invite.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        ApiTestSupport.idleUntil(invite::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
        JuPO fetched = ApiTestSupport.await(JuRepository.getInstance().fetchJu(ju.id, true));
        // get(0) relies on the friend being the first invitee; an empty list throws
        // IndexOutOfBoundsException instead of failing the assertion.
        assertEquals(bob, fetched.getInvitees().get(0).id);
    }
}
