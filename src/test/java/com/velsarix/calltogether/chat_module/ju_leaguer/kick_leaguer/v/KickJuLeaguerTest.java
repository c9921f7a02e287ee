package com.velsarix.calltogether.chat_module.ju_leaguer.kick_leaguer.v;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The owner removes a member from the ju's member list; the ju keeps only the owner, its detail page shows it. */
@RunWith(RobolectricTestRunner.class)
public class KickJuLeaguerTest {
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
        JuStore.JuDBService jus = JuStore.getInstance().createDBService();
        jus.deleteInTx(jus.loadAll());
    }

    @Test
    public void ownerRemovesAMember() {
        JuBase ju = juWithMember();
        Activity detail = openDetail(ju.id);

        RouteProxy.openKickJuLeaguer(app, ju.id);
        Activity kick = Robolectric.buildActivity(KickJuLeaguerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ApiTestSupport.idleUntil(() -> ApiTestSupport.tapText(kick.getWindow().getDecorView(), "小波"));
        kick.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.velsarix.calltogether.common_library.R.id.btnRight).performClick();
        ApiTestSupport.idleUntil(kick::isFinishing);

        assertEquals("移除成员成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ApiTestSupport.data(ApiTestSupport.api(JuApi.class).getMyJuList()).l.get(0).base.juLeaguers.size());
        TextView enrolled = detail.findViewById(R.id.tv_ju_enroll_num);
        ApiTestSupport.idleUntil(() -> "参与者（1）".contentEquals(enrolled.getText()));
    }

    /** From the detail page's 转让局 row the owner hands the ju to the member: he is admin of a private ju, the page shows it. */
    @Test
    public void ownerTransfersTheJu() {
        JuBase ju = juWithMember();
        Activity detail = openDetail(ju.id);

        detail.findViewById(R.id.item_transfer_ju).performClick();
        Activity transfer = Robolectric.buildActivity(TransferOwnerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ApiTestSupport.idleUntil(() -> ApiTestSupport.tapText(transfer.getWindow().getDecorView(), "小波"));
        transfer.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.velsarix.calltogether.common_library.R.id.btnRight).performClick();
        ApiTestSupport.idleUntil(transfer::isFinishing);

        assertEquals("转让局主成功", ShadowToast.getTextOfLatestToast());
        JuDTO mine = ApiTestSupport.data(ApiTestSupport.api(JuApi.class).getMyJuList()).l.get(0);
        assertEquals(2, mine.role);
        assertEquals(Integer.valueOf(3), mine.base.type);
        ApiTestSupport.idleUntil(() -> detail.findViewById(R.id.item_transfer_ju).getVisibility() == View.GONE);
        assertEquals("私密局", ((ItemArrowRightView) detail.findViewById(R.id.item_ju_type)).getContent());
    }

    /** 小波, the owner's friend, has joined the owner's ju; the owner is logged in again. */
    private static JuBase juWithMember() {
        ApiTestSupport.befriend("13800000001", "13800000002", "小波");
        JuBase ju = ApiTestSupport.publish(false);
        ApiTestSupport.login("13800000002");
        ApiTestSupport.join(ju.id);
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        return ju;
    }

    private Activity openDetail(String juId) {
        RouteProxy.openJuDetail(app, 0, juId);
        Activity detail = Robolectric.buildActivity(JuDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ApiTestSupport.idleUntil(() -> detail.findViewById(R.id.iv_edit_ju_notice).hasOnClickListeners());
        return detail;
    }
}
