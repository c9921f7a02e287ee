/*
 * Tests the screen that sets a ju's place, against a backend started fresh for each test. The
 * first test opens the address search for a result, types a place name and picks the first hit. It
 * then delivers the search screen's result back by hand, and expects the place title on the screen
 * and in the result of the done button. The second test recreates the screen, as on rotation, and
 * expects the done button to still return an address.
 */
package com.velsarix.publish.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.TitleBar;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.uiview.CustomSearchView;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.publish.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import backend.BackendServer;

/** The ju's place found by the address search: the exact-place panel shows it and 完成 returns it. */
@RunWith(RobolectricTestRunner.class)
public class AddressSettingTest {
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
    public void searchedPlaceIsShownAndReturned() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000019"));
        Application app = RuntimeEnvironment.getApplication();
        // Sets up the device's location through ApiTestSupport before the screen asks for it.
        ApiTestSupport.inChaoyang(app);

        AddressSettingActivity setting = Robolectric.buildActivity(AddressSettingActivity.class,
                new Intent(app, AddressSettingActivity.class)).setup().get();
        // The place panel appears only after places near the location have loaded; the test taps
        // it to open the search.
        ApiTestSupport.idleUntil(() -> setting.findViewById(R.id.layout_poi_list).getVisibility() == View.VISIBLE);
        setting.findViewById(R.id.layout_poi_list).performClick();
        // The search is started for a result, and its intent is kept so the result can be
        // delivered back below.
        ShadowActivity.IntentForResult toSearch = shadowOf(setting).getNextStartedActivityForResult();
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, toSearch.intent).setup().get();
        RecyclerView hits = (RecyclerView) search.findViewById(R.id.list_view);
        // Waits for the first list of hits, so the check after typing is not satisfied by an empty
        // list.
        ApiTestSupport.idleUntil(() -> hits.getChildCount() > 0);
        ((CustomSearchView) search.findViewById(R.id.search_view)).getEditText().setText("三里屯");
        // Moves the clock 300 ms ahead, so a search scheduled after the text change gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ApiTestSupport.idleUntil(() -> hits.getChildCount() > 0 && text(hits.getChildAt(0)).contains("三里屯太古里"));
        hits.getChildAt(0).performClick();

        // Robolectric does not return results between activities by itself, so the search screen's
        // result is delivered here as RESULT_OK.
        shadowOf(setting).receiveResult(toSearch.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("三里屯太古里", ((TextView) setting.findViewById(R.id.pub_tv_poi_name)).getText().toString());
        // The title bar's right text button is 完成 (done), which returns the picked place in the
        // extra "address".
        setting.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        CTAddress picked = (CTAddress) shadowOf(setting).getResultIntent().getSerializableExtra("address");
        assertEquals("三里屯太古里", picked.getTitle());
    }

    @Test
    public void turnedPageStillReturnsItsPlace() {
        UserSession.getInstance().setUser(ApiTestSupport.login("13800000019"));
        Application app = RuntimeEnvironment.getApplication();
        ApiTestSupport.inChaoyang(app);

        ActivityController<AddressSettingActivity> controller = Robolectric.buildActivity(AddressSettingActivity.class,
                new Intent(app, AddressSettingActivity.class)).setup();
        ApiTestSupport.idleUntil(() -> controller.get().findViewById(R.id.layout_poi_list).getVisibility() == View.VISIBLE);
        // Recreates the screen, as a rotation does, and then waits again for the new instance's
        // place panel.
        AddressSettingActivity turned = controller.recreate().get();
        ApiTestSupport.idleUntil(() -> turned.findViewById(R.id.layout_poi_list).getVisibility() == View.VISIBLE);
        turned.findViewById(TitleBar.rightTitleTextBtnId).performClick();
        assertTrue(turned.isFinishing());
        // The recreated screen must still finish with an address, even though the user picked
        // nothing.
        assertNotNull(shadowOf(turned).getResultIntent().getSerializableExtra("address"));
    }

    /**
     * Joins the text of the view and of all its descendants, depth-first; a row with a title and
     * an address line gives both texts joined with no separator.
     */
    private static String text(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            all.append(text(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
