package com.velsarix.explore.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.api.JuApplyApi;
import com.velsarix.calltogether.coredata.network.api.MessageApi;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.res.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.BackendServer;

/** The owner agrees to an application to join the ju from its row in the message centre. */
@RunWith(RobolectricTestRunner.class)
public class MessageListApplyTest {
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
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ApiTestSupport.idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                View right = list.getChildAt(i).findViewById(R.id.btn_right);
                if (right != null && right.getVisibility() == View.VISIBLE) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Test
    public void ownerAgreesInlineAndTheApplicantIsEnrolled() {
        User applicant = ApiTestSupport.login("13800000002");
        ApiTestSupport.login("13800000001");
        JuBase ju = ApiTestSupport.publish(true);

        ApiTestSupport.login("13800000002");
        HashMap<String, Object> apply = new HashMap<>();
        apply.put("juId", ju.id);
        apply.put("shareId", null);
        apply.put("confirmed", false);
        ApiTestSupport.data(ApiTestSupport.api(JuApplyApi.class).add(apply));

        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        View row = applyRow((RecyclerView) messages.findViewById(R.id.list_view));
        assertNotNull("no application row with an agree button", row);
        row.findViewById(R.id.btn_right).performClick();
        for (int i = 0; i < 50; i++) {
            ApiTestSupport.idle();
        }

        HashMap<String, Object> detail = new HashMap<>();
        detail.put("id", ju.id);
        JuBase after = ApiTestSupport.data(ApiTestSupport.api(JuApi.class).juDetailForView(detail));
        assertEquals(Integer.valueOf(2), after.enrollNum);
        boolean member = false;
        for (JuLeaguer leaguer : after.juLeaguers) {
            member |= applicant.getId().equals(leaguer.id);
        }
        assertTrue("applicant not among the ju's members", member);
        HashMap<String, Object> page = new HashMap<>();
        page.put("o", 0);
        page.put("l", 20);
        assertEquals(0, ApiTestSupport.data(ApiTestSupport.api(MessageApi.class).list(page)).getUnreadCount());
    }
}
