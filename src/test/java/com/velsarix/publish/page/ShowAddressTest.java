/*
 * Opens the show-address screen through RouteProxy with a place built here, then taps navigate. It
 * checks that the bottom sheet lists only the one map app registered with the shadow package
 * manager. It also checks that choosing that app starts an Intent for its package carrying the
 * place's latitude.
 */
package com.velsarix.publish.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.coredata.network.ApiTestSupport;
import com.velsarix.publish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A ju's place shown on the map; 导航 lists the installed map app and hands the place to it. */
@RunWith(RobolectricTestRunner.class)
public class ShowAddressTest {

    @Test
    public void navigateOpensTheInstalledMapApp() {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Only this package is installed, so the sheet's list is expected to hold one entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        CTAddress place = new CTAddress();
        place.setTitle("朝阳公园");
        place.setLat("39.94");
        place.setLng("116.47");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RouteProxy.openShowAddress(host, place);
        // RouteProxy starts the screen from the plain host activity, and its Intent is replayed to
        // build ShowAddressActivity.
        Intent open = shadowOf(host).getNextStartedActivity();
        ShowAddressActivity show = Robolectric.buildActivity(ShowAddressActivity.class, open).setup().get();
        assertEquals("朝阳公园", ((TextView) show.findViewById(R.id.tv_title)).getText().toString());

        show.findViewById(R.id.view_navigate).performClick();
        ApiTestSupport.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The app list has no id here, so it is taken as the second child of the parent of the
        // positive button.
        AbsListView apps = (AbsListView) ((ViewGroup) sheet.findViewById(R.id.bottom_sheet_positive).getParent()).getChildAt(1);
        assertEquals(1, apps.getAdapter().getCount());
        assertEquals("高德地图", apps.getAdapter().getItem(0).toString());
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);

        Intent navigate = shadowOf(show).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigate.getPackage());
        // The latitude passes through as the dlat query parameter of the Intent's data URI.
        assertEquals("39.94", navigate.getData().getQueryParameter("dlat"));
    }
}
