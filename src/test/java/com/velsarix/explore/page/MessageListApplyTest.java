/*
 * Exercises the message centre's application rows against a local backend that each test starts in
 * setUp and stops in tearDown. Each test first builds server state through ApiTestSupport calls
 * made under different logins, then sets the session user and builds MessageListActivity with
 * Robolectric. applyRow locates the row whose agree button is visible, and the test acts on that
 * row. Screens opened for a result are built by hand from the recorded intent, and their result is
 * handed back with receiveResult so the list can redraw. The outcome is then checked by querying
 * the server directly.
 */
package com.velsarix.explore.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.FriendService;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.api.JuApplyApi;
import com.velsarix.calltogether.coredata.network.api.MessageApi;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.friend.page.FriendInfoActivity;
import com.velsarix.res.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import backend.BackendServer;

/** The owner agrees to an application to join the ju from its row in the message centre, and refuses another from its detail screen; a friend application is agreed on the applicant's profile. */
@RunWith(RobolectricTestRunner.class)
public class MessageListApplyTest {
    /**
     * Assigned in setUp and stopped in tearDown, so each test works against the server its own
     * startServer call returned.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The row of the list whose agree button shows, once the list has loaded. */
    private static View applyRow(RecyclerView list) {
        // Polls for up to ten seconds of wall time because the list fills asynchronously. Each
        // pass drains pending work, then forces a 1080x1920 measure and layout so the RecyclerView
        // creates child views at all. Only attached children are scanned. The first match in child
        // order wins. Null comes back only after the full timeout, so every assertNull on this
        // method costs ten seconds.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                View right = list.getChildAt(i).findViewById(R.id.btn_right);
                // A row without btn_right, or with it hidden, is skipped; this is how a decided
                // application's row is told apart from an open one.
                if (right != null && right.getVisibility() == View.VISIBLE) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Test
    public void ownerAgreesInlineAndTheApplicantIsEnrolled() {
        // The User objects of 02 and 03 are captured here for the membership checks; the login of
        // 01 comes last, and the publish that follows runs under it.
        User applicant = ApiTestSupport.login("13800000002");
        User declined = ApiTestSupport.login("13800000003");
        ApiTestSupport.login("13800000001");
        JuBase ju = ApiTestSupport.publish(true);

        // The same map is sent twice: shareId explicitly null and confirmed false, differing only
        // in who is logged in when add is called.
        HashMap<String, Object> apply = new HashMap<>();
        apply.put("juId", ju.id);
        apply.put("shareId", null);
        apply.put("confirmed", false);
        // 03 applies before 02; the membership assertions below need the row agreed inline to be
        // 02's application and the one refused later to be 03's.
        ApiTestSupport.login("13800000003");
        ApiTestSupport.data(ApiTestSupport.api(JuApplyApi.class).add(apply));
        ApiTestSupport.login("13800000002");
        ApiTestSupport.data(ApiTestSupport.api(JuApplyApi.class).add(apply));

        // Puts the owner into the app's session, so the activity loads the owner's messages.
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        View row = applyRow((RecyclerView) messages.findViewById(R.id.list_view));
        assertNotNull("no application row with an agree button", row);
        row.findViewById(R.id.btn_right).performClick();
        // A fixed fifty drain passes rather than a condition give the agree request and the list
        // refresh time to finish before the next lookup.
        for (int i = 0; i < 50; i++) {
            ApiTestSupport.idle();
        }

        // The other application is opened from its row and refused there; back in the list its row loses its buttons.
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.list_view);
        // With one application agreed, applyRow now finds the other, still open row; a click on
        // the row body, not a button, opens the detail screen for a result.
        applyRow(list).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(messages).getNextStartedActivityForResult();
        // Robolectric only records started activities, so the detail screen is built from the
        // recorded intent.
        JuApplyActivity detailScreen = Robolectric.buildActivity(JuApplyActivity.class, opened.intent).setup().get();
        View reject = detailScreen.findViewById(R.id.btn_reject);
        ApiTestSupport.idleUntil(() -> reject.getVisibility() == View.VISIBLE);
        reject.performClick();
        ApiTestSupport.idleUntil(() -> shadowOf(detailScreen).getResultCode() == Activity.RESULT_OK);
        // Passing the recorded request intent lets Robolectric match the pending request and
        // deliver the detail screen's result to the list.
        shadowOf(messages).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(detailScreen).getResultIntent());
        assertNull("a decided application keeps its buttons", applyRow(list));

        HashMap<String, Object> detail = new HashMap<>();
        detail.put("id", ju.id);
        JuBase after = ApiTestSupport.data(ApiTestSupport.api(JuApi.class).juDetailForView(detail));
        // The ju must report an enrolment of 2 once one application is agreed and one refused.
        assertEquals(Integer.valueOf(2), after.enrollNum);
        // The flags are OR-accumulated across all members, so the order of juLeaguers does not
        // matter.
        boolean member = false, declinedMember = false;
        for (JuLeaguer leaguer : after.juLeaguers) {
            member |= applicant.getId().equals(leaguer.id);
            declinedMember |= declined.getId().equals(leaguer.id);
        }
        assertTrue("applicant not among the ju's members", member);
        assertFalse("refused applicant among the ju's members", declinedMember);
        // The same o 0 and l 20 map serves both list calls that follow.
        HashMap<String, Object> page = new HashMap<>();
        page.put("o", 0);
        page.put("l", 20);
        // Still under the owner's login, every message must now count as read.
        assertEquals(0, ApiTestSupport.data(ApiTestSupport.api(MessageApi.class).list(page)).getUnreadCount());
        ApiTestSupport.login("13800000003");
        // Re-logged in as 03, whose most recent application must show status 3.
        assertEquals(3, ApiTestSupport.data(ApiTestSupport.api(JuApplyApi.class).myApplyList(page)).getList().get(0).getStatus());
    }

    @Test
    public void friendApplicationAgreedOnTheProfileMarksItsRow() {
        // 01's id is kept as the target; then 02, logged in last, sends the friend request to it.
        User me = ApiTestSupport.login("13800000001");
        ApiTestSupport.login("13800000002");
        HashMap<String, Object> id = new HashMap<>();
        id.put("id", me.getId());
        ApiTestSupport.data(ApiTestSupport.api(FriendService.class).add(id));

        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.list_view);
        // applyRow is assumed to find the request's row here; a null would fail on this click.
        applyRow(list).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(messages).getNextStartedActivityForResult();
        // The profile must be opened with request code 102.
        assertEquals(102, opened.requestCode);
        FriendInfoActivity profile = Robolectric.buildActivity(FriendInfoActivity.class, opened.intent).setup().get();
        View screen = profile.getWindow().getDecorView();
        ApiTestSupport.clickText(screen, "通过好友申请");
        // The profile showing 发消息 is taken as the sign that the agree went through.
        ApiTestSupport.idleUntil(() -> ApiTestSupport.findText(screen, "发消息") != null);
        // Whatever code and intent the profile set are passed on unchanged.
        shadowOf(messages).receiveResult(opened.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        assertNull("an agreed friend application keeps its buttons", applyRow(list));
        // The decided row must now show 已同意 in place of its buttons.
        assertNotNull(ApiTestSupport.findText(list, "已同意"));
    }
}
