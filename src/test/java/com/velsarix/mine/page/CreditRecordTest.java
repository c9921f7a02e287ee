/*
 * Opens the credit record from the personal info page of a seeded user and checks how the no-shows
 * are grouped. The test waits until the older entry has rendered. It then checks that the
 * one-month summary header has been laid out, and that the recent and older no-shows each sit
 * under their own section label, in that order.
 */
package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.mine.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** My profile's credit record row opens the record: the seed's no-shows within and before the last month. */
@RunWith(RobolectricTestRunner.class)
public class CreditRecordTest {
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
    public void creditRowShowsRecentAndOlderNoShows() {
        // This seeded user's no-shows fall both within and before the last month, which this test
        // depends on.
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000001"));
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.item_credit_record).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(CreditRecordActivity.class.getName(), next.getComponent().getClassName());

        CreditRecordActivity record = Robolectric.buildActivity(CreditRecordActivity.class, next).setup().get();
        // The older no-show comes last in the page text, so once it appears the whole record has
        // loaded.
        ApiTestSupport.idleUntil(() -> ApiTestSupport.texts(record.getWindow().getDecorView()).contains("周末奥森跑步被标记为鸽子"));
        String shown = ApiTestSupport.texts(record.getWindow().getDecorView());
        // A width above zero shows the summary header was laid out and not left collapsed.
        View header = ApiTestSupport.findText(record.getWindow().getDecorView(), "近一个月爽约1次");
        assertTrue(shown, header != null && header.getWidth() > 0);
        // The position checks chain "一个月内" < recent entry < "一个月前" < older entry. The full text is
        // passed as the failure message, so a wrong order can be read off directly.
        assertTrue(shown, shown.indexOf("一个月内") < shown.indexOf("周五晚上吃火锅被标记为鸽子"));
        assertTrue(shown, shown.indexOf("周五晚上吃火锅被标记为鸽子") < shown.indexOf("一个月前"));
        assertTrue(shown, shown.indexOf("一个月前") < shown.indexOf("周末奥森跑步被标记为鸽子"));
    }
}
