/*
 * Opens, in Robolectric against a local BackendServer, the QR code page of a ju the logged-in
 * owner has just published, reaching it through the detail page's QR row. The page must show a QR
 * image, the ju's title in double quotes, its category and its place.
 */
package com.velsarix.calltogether.chat_module.ju_qrcode.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.calltogether.chat_module.R;
import com.velsarix.calltogether.chat_module.ju_detail.v.JuDetailActivity;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The owner opens the ju's QR code from its detail page: the code and the ju's title, category and place show. */
@RunWith(RobolectricTestRunner.class)
public class JuQRCodeTest {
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
    public void qrPageShowsTheJu() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        JuBase ju = ApiTestSupport.publish(false);
        RouteProxy.openJuDetail(app, 0, ju.id);
        Activity detail = Robolectric.buildActivity(JuDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The QR row is clicked only once it has a listener. The test then waits until the detail
        // page has started an activity, since that start can come after the click returns.
        ApiTestSupport.idleUntil(() -> detail.findViewById(R.id.item_qr_code).hasOnClickListeners());
        detail.findViewById(R.id.item_qr_code).performClick();
        ApiTestSupport.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Intent open = shadowOf(detail).getNextStartedActivity();
        Activity qr = Robolectric.buildActivity(JuQRCodeActivity.class, open).setup().get();
        // The title is looked up inside layout_save, so a tv_title elsewhere on the page is not
        // picked.
        TextView title = qr.findViewById(R.id.layout_save).findViewById(R.id.tv_title);
        ImageView code = qr.findViewById(R.id.iv_qrcode);
        // Both checks wait for the page to fill: a non-empty title and a drawable on the QR view.
        ApiTestSupport.idleUntil(() -> title.length() > 0 && code.getDrawable() != null);
        assertEquals("\"周六打羽毛球\"", title.getText().toString());
        assertTrue(((TextView) qr.findViewById(R.id.tv_category)).getText().toString().startsWith("羽毛球"));
        assertTrue(((TextView) qr.findViewById(R.id.tv_location)).getText().toString().contains("朝阳"));
    }
}
