/*
 * Each test publishes a ju as one user and may change it through the API or the server's store. It
 * then opens JuDetailDialog as another user and waits for the notice the dialog shows.
 * ApiTestSupport calls act for the most recent login, so the order of logins decides who owns,
 * joins and views each ju.
 */
package com.velsarix.uiview.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.set.PageResp;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.api.JuApplyApi;
import com.velsarix.calltogether.coredata.network.dto.invite.InviteOrApplyDetail;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.uiview.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.BackendServer;

/** A stranger's ju seen in its detail dialog: applied to when it needs approval; full or ended, only its notice shows. */
@RunWith(RobolectricTestRunner.class)
public class JuDetailApplyTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The dialog as a list row opens it, for the user logged in by phone. */
    private static JuDetailDialog open(String juId, String phone) {
        // Sets the app's session user before the dialog loads the ju.
        UserSession.getInstance().setUser(ApiTestSupport.login(phone));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JuDetailDialog dialog = new JuDetailDialog(activity, juId, null);
        dialog.show();
        return dialog;
    }

    private static String notice(JuDetailDialog dialog) {
        TextView notice = (TextView) dialog.findViewById(R.id.tv_ju_invisible);
        // Waits for the notice to become visible, since the dialog fills it in after loading the
        // ju.
        ApiTestSupport.idleUntil(() -> notice.getVisibility() == View.VISIBLE);
        return notice.getText().toString();
    }

    @Test
    public void applicationReachesTheServer() {
        ApiTestSupport.login("13800000001");
        JuBase ju = ApiTestSupport.publish(true);
        JuDetailDialog dialog = open(ju.id, "13800000002");
        View apply = dialog.findViewById(R.id.btn_apply_enroll);
        // Waits for the apply button to appear before clicking it.
        ApiTestSupport.idleUntil(() -> apply.getVisibility() == View.VISIBLE);
        apply.performClick();

        assertEquals("报名中", notice(dialog));
        HashMap<String, Object> page = new HashMap<>();
        page.put("o", 0);
        page.put("l", 20);
        PageResp<InviteOrApplyDetail> mine = ApiTestSupport.data(ApiTestSupport.api(JuApplyApi.class).myApplyList(page));
        // The viewer applied only to this ju, so it is expected as the first entry of their apply
        // list.
        assertEquals(ju.id, mine.getList().get(0).getJu().id);
    }

    @Test
    public void fullJuOffersNoJoining() {
        ApiTestSupport.login("13800000001");
        // Published with false, unlike the apply test, so that two other users can join it
        // directly below.
        JuBase ju = ApiTestSupport.publish(false);
        HashMap<String, Object> join = new HashMap<>();
        join.put("id", ju.id);
        join.put("way", 1);
        join.put("confirmed", true);
        ApiTestSupport.login("13800000003");
        // Each join is made as the account logged in just before it, and after the second join the
        // viewer sees the ju as full.
        ApiTestSupport.data(ApiTestSupport.api(JuApi.class).joinAndEnroll(join));
        ApiTestSupport.login("13800000004");
        ApiTestSupport.data(ApiTestSupport.api(JuApi.class).joinAndEnroll(join));

        JuDetailDialog dialog = open(ju.id, "13800000002");
        assertEquals("人数已满", notice(dialog));
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_join_and_enroll).getVisibility());
    }

    @Test
    public void endedJuOffersNoApplying() {
        ApiTestSupport.login("13800000001");
        JuBase ju = ApiTestSupport.publish(true);
        // Sets the stored ju's status directly on the server's store, and 4 is the status the
        // dialog shows as ended.
        server.juRoutes.jus.get(ju.id).status = 4;

        JuDetailDialog dialog = open(ju.id, "13800000002");
        assertEquals("局已结束", notice(dialog));
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_apply_enroll).getVisibility());
    }
}
