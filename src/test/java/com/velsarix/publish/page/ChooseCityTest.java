/*
 * Tests choosing a home city from the personal info page, against a backend started fresh for each
 * test. The region data must be in the local database before the city list can show it. So the
 * test starts the region sync by hand, the same way it runs after login, and waits for the Beijing
 * code. It then opens the city list from personal info, taps the city and checks the region code
 * the server returns for the user.
 */
package com.velsarix.publish.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.coredata.db.store.RegionStore;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.service.BGService;
import com.velsarix.mine.page.PersonalInfoActivity;
import com.velsarix.publish.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.BackendServer;

/** The home city picked from the city list on the personal info page is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The city row (not the located-city header) showing name, or null. */
    private static View cityRow(Activity activity, String name) {
        // Only rows currently attached to the list are searched.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows containing text_locate_result are the located-city header, which shows a city
            // name too; they are skipped so the tap hits the list row.
            if (row.findViewById(R.id.text_locate_result) == null && shows(row, name)) {
                return row;
            }
        }
        return null;
    }

    private static boolean shows(View view, String name) {
        if (view instanceof TextView) {
            return name.contentEquals(((TextView) view).getText());
        }
        // Recursion stops at the first matching descendant; an exact text match is needed.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pickedCityBecomesHomeCity() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000022"));
        // As after login: the region sync.
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records the started service but does not run it, so the next line builds it
        // from that intent and runs one start command with startId 1.
        BGService.startRegionSync(app);
        Robolectric.buildService(BGService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The city list reads regions from the local database, so the test waits until code 110100
        // is there.
        ApiTestSupport.idleUntil(() -> RegionStore.getInstance().createDBService().findByCode("110100") != null);

        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The item id comes from the mine module's R, because personal info lives in that module.
        info.findViewById(com.velsarix.mine.R.id.item_district).performClick();
        Intent choose = shadowOf(info).getNextStartedActivity();
        ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class, choose).setup().get();
        ApiTestSupport.idleUntil(() -> cityRow(city, "北京市") != null);
        cityRow(city, "北京市").performClick();
        // The city screen closes itself once the pick is saved.
        ApiTestSupport.idleUntil(city::isFinishing);

        // Checks the code of the tapped city, 110100, in the address the server returns for the
        // user.
        assertEquals("110100", ApiTestSupport.data(ApiTestSupport.api(UserService.class).detail()).getAddress().getrCode());
    }
}
