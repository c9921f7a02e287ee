/*
 * Drives the ju detail page and the member pages it opens, in Robolectric against a local
 * BackendServer, for two owner actions: removing a member and transferring the ju. Each test
 * builds its ju with juWithMembers, which ends with the owner as both API and session user. It
 * then opens the detail page through openDetail, which waits until the page has loaded. Each page
 * the detail page starts is built by hand from the intent it fired. Results are checked both on
 * the server through JuApi and on the detail page, which stays open. setUp and tearDown give each
 * test a fresh server and empty JuViewModel and JuStore state.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.kick_leaguer.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.ju_detail.v.JuDetailActivity;
import com.velsarix.calltogether.chat_module.ju_leaguer.transfer_owner.v.TransferOwnerActivity;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.db.store.JuStore;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuDTO;
import com.velsarix.uiview.itemview.ItemArrowRightView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The owner removes a member through the detail page's kick cell; the ju loses him, the detail page back in front shows it. */
@RunWith(RobolectricTestRunner.class)
public class KickJuLeaguerTest {
    /**
     * Robolectric's application, the context RouteProxy starts the detail page from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // the app's process outlives a test: its kept jus and ju results would stand for the next test's ju of the same id
        JuViewModel.clearInstance();
        // loadAll feeds deleteInTx, removing every stored ju row in one transaction so the next
        // test starts with an empty JuStore.
        JuStore.JuDBService jus = JuStore.getInstance().createDBService();
        jus.deleteInTx(jus.loadAll());
    }

    @Test
    public void ownerRemovesAMember() {
        JuBase ju = juWithMembers("13800000002", "13800000003", "13800000004");
        ActivityController<JuDetailActivity> detailPage = openDetail(ju.id);
        JuDetailActivity detail = detailPage.get();
        RecyclerView grid = detail.findViewById(R.id.rcv_edit_leaguer);
        // The owner plus three joined members make four leaguers, and the kick cell comes last;
        // waiting for six cells means the grid has filled.
        ApiTestSupport.idleUntil(() -> grid.getChildCount() == 6);

        // the grid's last cell, kick; the detail page goes behind the kick page as on a phone
        grid.getChildAt(5).performClick();
        // Robolectric does not start the kick page itself, so it is built from the intent taken
        // off the detail page's shadow. The detail page is paused and stopped first so it can be
        // restarted later.
        Intent next = shadowOf(detail).getNextStartedActivity();
        detailPage.pause().stop();
        Activity kick = Robolectric.buildActivity(KickJuLeaguerActivity.class, next).setup().get();
        // tapText is retried until the member list shows 小波, which selects him; the title bar's
        // right button then asks for confirmation, and btnRight of the latest dialog confirms.
        ApiTestSupport.idleUntil(() -> ApiTestSupport.tapText(kick.getWindow().getDecorView(), "小波"));
        kick.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.velsarix.calltogether.common_library.R.id.btnRight).performClick();
        ApiTestSupport.idleUntil(kick::isFinishing);

        assertEquals("移除成员成功", ShadowToast.getTextOfLatestToast());
        // Four leaguers less 小波 leaves three on the server, read from the first entry of the
        // owner's ju list.
        assertEquals(3, ApiTestSupport.data(ApiTestSupport.api(JuApi.class).getMyJuList()).l.get(0).base.juLeaguers.size());
        // Restarting and resuming brings the detail page back in front; its count must then read 3
        // and its grid drop from six cells to five.
        detailPage.restart().resume();
        TextView enrolled = detail.findViewById(R.id.tv_ju_enroll_num);
        ApiTestSupport.idleUntil(() -> "参与者（3）".contentEquals(enrolled.getText()) && grid.getChildCount() == 5);
        // The grid's texts are also the failure message, so a failed check shows who is still
        // listed.
        assertFalse(ApiTestSupport.texts(grid), ApiTestSupport.texts(grid).contains("小波"));
    }

    /** From the detail page's 转让局 row the owner hands the ju to the member: he is admin of a private ju, the page shows it. */
    @Test
    public void ownerTransfersTheJu() {
        JuBase ju = juWithMembers("13800000002");
        Activity detail = openDetail(ju.id).get();

        detail.findViewById(R.id.item_transfer_ju).performClick();
        // As with kick, the transfer page is built from the intent the 转让局 row fired on the detail
        // page.
        Activity transfer = Robolectric.buildActivity(TransferOwnerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ApiTestSupport.idleUntil(() -> ApiTestSupport.tapText(transfer.getWindow().getDecorView(), "小波"));
        transfer.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.velsarix.calltogether.common_library.R.id.btnRight).performClick();
        ApiTestSupport.idleUntil(transfer::isFinishing);

        assertEquals("转让局主成功", ShadowToast.getTextOfLatestToast());
        JuDTO mine = ApiTestSupport.data(ApiTestSupport.api(JuApi.class).getMyJuList()).l.get(0);
        assertEquals(2, mine.role);
        assertEquals(Integer.valueOf(3), mine.base.type);
        // The detail page, still open, must hide its 转让局 row once the owner no longer holds the
        // ju, and its type row then reads 私密局.
        ApiTestSupport.idleUntil(() -> detail.findViewById(R.id.item_transfer_ju).getVisibility() == View.GONE);
        assertEquals("私密局", ((ItemArrowRightView) detail.findViewById(R.id.item_ju_type)).getContent());
    }

    /** The users of phones (13800000002 first: 小波, the owner's friend) have joined the owner's ju; the owner is logged in again. */
    private static JuBase juWithMembers(String... phones) {
        // Both tests find their member by the name 小波 given here, so renaming it breaks their
        // taps.
        ApiTestSupport.befriend("13800000001", "13800000002", "小波");
        JuBase ju = ApiTestSupport.publish(false);
        // Each phone logs in before joining, so every join is made as that user; the loop leaves
        // the last phone logged in, which is why the owner logs in again after it.
        for (String phone : phones) {
            ApiTestSupport.login(phone);
            ApiTestSupport.join(ju.id);
        }
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        return ju;
    }

    private ActivityController<JuDetailActivity> openDetail(String juId) {
        RouteProxy.openJuDetail(app, 0, juId);
        ActivityController<JuDetailActivity> detail = Robolectric.buildActivity(JuDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // A click listener on the notice edit icon is taken as the sign that the page has bound
        // its ju. The controller is returned so callers can pause and restart the page.
        ApiTestSupport.idleUntil(() -> detail.get().findViewById(R.id.iv_edit_ju_notice).hasOnClickListeners());
        return detail;
    }
}
