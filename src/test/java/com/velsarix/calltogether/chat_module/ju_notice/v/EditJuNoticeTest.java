/*
 * Runs, in Robolectric against a local BackendServer, the owner writing the notice of a freshly
 * published ju. The detail page opens the editor, and the editor saves and finishes. The new text
 * must then show on the detail page and on the server. The editor is built by hand from the intent
 * the detail page started.
 */
package com.velsarix.calltogether.chat_module.ju_notice.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.ju_detail.v.JuDetailActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** The owner writes the notice of a ju that has none, from its detail page; the detail page shows it. */
@RunWith(RobolectricTestRunner.class)
public class EditJuNoticeTest {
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
    public void noticeIsWrittenAndShown() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        JuBase ju = ApiTestSupport.publish(false);
        RouteProxy.openJuDetail(app, 0, ju.id);
        Activity detail = Robolectric.buildActivity(JuDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The edit icon gets its click listener only once the page has loaded the ju, so the test
        // waits for it before clicking.
        ApiTestSupport.idleUntil(() -> detail.findViewById(R.id.iv_edit_ju_notice).hasOnClickListeners());
        detail.findViewById(R.id.iv_edit_ju_notice).performClick();

        Activity editor = Robolectric.buildActivity(EditJuNoticeActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText input = editor.findViewById(R.id.et_input);
        ApiTestSupport.idle();
        // After one idle pass the editor must be empty, since the ju was published with no notice.
        assertEquals("", input.getText().toString());
        input.setText("带好球拍");
        editor.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        ApiTestSupport.idleUntil(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing the main looper's clock by 50 ms lets work posted with a short delay run
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(editor.isFinishing());

        TextView notice = detail.findViewById(R.id.tv_ju_notice_content);
        // The detail page, left open behind the editor, must show the new notice without being
        // rebuilt.
        ApiTestSupport.idleUntil(() -> "带好球拍".contentEquals(notice.getText()));
        assertEquals("带好球拍", ApiTestSupport.data(ApiTestSupport.api(JuApi.class).getMyJuList()).l.get(0).base.notice);
    }
}
