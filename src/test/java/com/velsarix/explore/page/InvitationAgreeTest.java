/*
 * Sets up three accounts. The last one logged in publishes a ju and sends one invitation through
 * JuInviteApi, on channel 1, to the other two. answer logs in as each guest in turn, checks the
 * single message in their inbox, builds InvitationActivity from the intent
 * RouteProxy.openInviteDetail starts, and taps btn_reject or btn_agree. Outcomes are read back
 * over the API: inMyList scans the my-ju list of whoever is logged in, and the invitation detail
 * reports its status after the decline.
 */
package com.velsarix.explore.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.api.JuInviteApi;
import com.velsarix.calltogether.coredata.network.dto.invite.InviteReq;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuDTO;
import com.velsarix.calltogether.coredata.network.dto.message.NotifyMessage;
import com.velsarix.explore.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** Two guests open a friend's ju invitation from the message centre: one declines it, the other agrees to it. */
@RunWith(RobolectricTestRunner.class)
public class InvitationAgreeTest {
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
    public void oneGuestDeclinesTheOtherAgreesAndBecomesAMember() {
        User guest = ApiTestSupport.login("13800000002");
        User declining = ApiTestSupport.login("13800000003");
        // Logged in last, this account is the current one for the publish and invite calls that
        // follow.
        ApiTestSupport.login("13800000001");
        JuBase ju = ApiTestSupport.publish(false);
        InviteReq invite = new InviteReq();
        invite.setJuId(ju.id);
        invite.setChannel(1);
        // Both guests are named in one invitation request.
        invite.setUserIds(Arrays.asList(guest.getId(), declining.getId()));
        ApiTestSupport.data(ApiTestSupport.api(JuInviteApi.class).add(invite));

        // The decline comes first; answer returns the invitation id read from that guest's
        // message.
        String declined = answer("13800000003", R.id.btn_reject);
        // inMyList reads the list of the account answer last logged in, here the guest who
        // declined.
        assertFalse("the ju is in the declining guest's list", inMyList(ju.id));
        HashMap<String, Object> id = new HashMap<>();
        id.put("id", declined);
        // The invitation looked up by that id reports status 3 after the decline.
        assertEquals(3, ApiTestSupport.data(ApiTestSupport.api(JuInviteApi.class).detail(id)).getStatus());

        answer("13800000002", R.id.btn_agree);
        assertTrue("the ju is not in the guest's list", inMyList(ju.id));
    }

    /** The guest opens the invitation from the message centre and taps the button; returns the invitation's id. */
    private String answer(String phone, int button) {
        // The session user becomes the account just logged in for this phone.
        UserSession.getInstance().setUser(ApiTestSupport.login(phone));
        List<NotifyMessage> messages = ApiTestSupport.messages();
        // Exactly one message, of type 1, is expected: the invitation.
        assertEquals(1, messages.size());
        NotifyMessage message = messages.get(0);
        assertEquals(1, message.getType());

        // as MessageListActivity.onItemClick opens an invite row
        RouteProxy.openInviteDetail(app, 103, message.getBody().getId(), true, message.isNotification());
        // The intent that openInviteDetail started is taken and used to build the activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        InvitationActivity invitation = Robolectric.buildActivity(InvitationActivity.class, intent).setup().get();
        View tap = invitation.findViewById(button);
        // The button must be visible before the tap, and the wait for GONE afterwards makes sure
        // the answer was handled before any check runs.
        ApiTestSupport.idleUntil(() -> tap.getVisibility() == View.VISIBLE);
        tap.performClick();
        ApiTestSupport.idleUntil(() -> tap.getVisibility() == View.GONE);
        return message.getBody().getId();
    }

    private static boolean inMyList(String juId) {
        boolean member = false;
        for (JuDTO mine : ApiTestSupport.data(ApiTestSupport.api(JuApi.class).getMyJuList()).l) {
            // Once any entry matches, the OR-assignment keeps the result true; every entry is
            // still visited.
            member |= juId.equals(mine.base.id);
        }
        return member;
    }
}
