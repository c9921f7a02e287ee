/*
 * Shares one ju into the group chat of another ju through ChooseJuChatActivity and checks that the
 * member receives the card over IM. Setup publishes two jus as the owner, renames the second so
 * its row can be found by title, joins it with a second account, and signs the owner in with IM.
 * After the share the owner logs out and the member logs in, so the message is read on the
 * member's side.
 */
package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.velsarix.calltogether.im_library.impl.netease.entity.msg.attachment.JuShareAttachment;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.im.ImFacade;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;
import com.velsarix.calltogether.im_library.core.entity.msg.IMMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The owner shares one ju into the chat of another of his jus; its member receives the share card. */
@RunWith(RobolectricTestRunner.class)
public class ChooseJuChatTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // IM logout runs before the server stops, which also covers a test that failed while
        // signed in.
        ImFacade.getInstance().logout();
        server.stop();
    }

    @Test
    public void shareCardReachesTheOtherJu() {
        ApiTestSupport.login("13800000001");
        JuBase shared = ApiTestSupport.publish(false);
        JuBase other = ApiTestSupport.publish(false);
        // Renaming gives the target ju a title that the chooser row can be tapped by.
        JuUpdate rename = new JuUpdate();
        rename.id = other.id;
        rename.title = "周日烧烤";
        ApiTestSupport.data(ApiTestSupport.api(JuApi.class).updateJu(rename));
        ApiTestSupport.login("13800000002");
        // The second account joins so there is a member to receive the card.
        ApiTestSupport.join(other.id);
        // The owner signs in again, this time with IM, because sending the card needs it.
        ApiTestSupport.loginWithIm("13800000001");

        // Recording starts before the share so the card is counted when it goes out.
        List<IMMsg> sent = ApiTestSupport.observeSent();
        // The route starts the chooser for the shared ju, and the next line builds it from the
        // application's queue.
        RouteProxy.openChooseJuChat(app, 1, shared, 2);
        Activity choose = Robolectric.buildActivity(ChooseJuChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ApiTestSupport.idleUntil(() -> ApiTestSupport.tapText(choose.getWindow().getDecorView(), "周日烧烤"));
        choose.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        ApiTestSupport.idleUntil(choose::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The card goes out on an io thread after finish(): the sharer stays logged in until the
        // server has taken it (its status turns Succeed once im/send answers).
        ApiTestSupport.idleUntilSent(sent, 1);
        ImFacade.getInstance().logout();

        List<IMMsg> received = new ArrayList<>();
        // Subscribing before the member logs in catches messages delivered during that login.
        ImFacade.getInstance().observeReceiveMessages().subscribe(received::addAll);
        ApiTestSupport.loginWithIm("13800000002");
        ApiTestSupport.idleUntil(() -> !received.isEmpty());
        // The message's session must be the target ju's team id, as a string.
        assertEquals(String.valueOf(other.tid), received.get(0).getSessionId());
        assertTrue(received.get(0).getAttachment() instanceof JuShareAttachment);
        // The attachment must point at the shared ju, not at the one it was posted into.
        assertEquals(shared.id, ((JuShareAttachment) received.get(0).getAttachment()).juId);
    }
}
