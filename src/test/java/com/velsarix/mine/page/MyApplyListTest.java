/*
 * One user publishes a ju and a second user applies to it through the API. The mine page's
 * applications row then opens the ju list, and the test checks that the list shows the ju with
 * exactly one pending application.
 */
package com.velsarix.mine.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.JuApplyApi;
import com.velsarix.calltogether.coredata.network.dto.ju.JuBase;
import com.velsarix.mine.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.BackendServer;

/** Mine → my applications lists the ju I applied to with the application's state. */
@RunWith(RobolectricTestRunner.class)
public class MyApplyListTest {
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
    public void appliedJuIsListedAsWaiting() {
        // The ju is published under the first login. The applicant is logged in next and made the
        // session user, so the list the page loads is theirs.
        ApiTestSupport.login("13800000002");
        JuBase ju = ApiTestSupport.publish(true);
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000060"));
        HashMap<String, Object> apply = new HashMap<>();
        apply.put("juId", ju.id);
        ApiTestSupport.data(ApiTestSupport.api(JuApplyApi.class).add(apply));

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The applications row reuses JuListActivity, and the intent it starts is what sets which
        // list is shown.
        mine.findViewById(R.id.item_ju_apply).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(JuListActivity.class.getName(), next.getComponent().getClassName());
        JuListActivity list = Robolectric.buildActivity(JuListActivity.class, next).setup().get();
        // The list loads from the server, so the ju's title must appear before the text is
        // inspected.
        ApiTestSupport.idleUntil(() -> ApiTestSupport.texts(list.getWindow().getDecorView()).contains("周六打羽毛球"));
        String shown = ApiTestSupport.texts(list.getWindow().getDecorView());
        // Splitting with limit −1 keeps trailing empty pieces, so the number of pieces minus one
        // counts every occurrence, one at the end included. "x待审核" gives ["x", ""], that is 1.
        // Exactly one pending label means the single application is listed once.
        assertEquals(shown, 1, shown.split("待审核", -1).length - 1);
    }
}
