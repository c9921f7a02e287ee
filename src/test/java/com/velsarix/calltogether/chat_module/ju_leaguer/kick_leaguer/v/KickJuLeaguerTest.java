package com.velsarix.calltogether.chat_module.ju_leaguer.kick_leaguer.v;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.BackendServer;

/** The owner removes a member from the ju's member list; the ju keeps only the owner. */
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
    }

    @Test
    public void ownerRemovesAMember() {
        ApiTestSupport.befriend("13800000001", "13800000002", "小波");
        JuBase ju = ApiTestSupport.publish(false);
        ApiTestSupport.login("13800000002");
        HashMap<String, Object> join = new HashMap<>();
        join.put("id", ju.id);
        ApiTestSupport.data(ApiTestSupport.api(JuApi.class).join(join));
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));

        RouteProxy.openKickJuLeaguer(app, ju.id);
        Activity kick = Robolectric.buildActivity(KickJuLeaguerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ApiTestSupport.idleUntil(() -> ApiTestSupport.tapText(kick.getWindow().getDecorView(), "小波"));
        kick.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.velsarix.calltogether.common_library.R.id.btnRight).performClick();
        ApiTestSupport.idleUntil(kick::isFinishing);

        assertEquals("移除成员成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ApiTestSupport.data(ApiTestSupport.api(JuApi.class).getMyJuList()).l.get(0).base.juLeaguers.size());
    }
}
