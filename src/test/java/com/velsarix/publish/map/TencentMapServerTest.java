/*
 * Tests the publish pages' map wrapper from BaseMapServer.create, with its view attached to an
 * activity. Camera reports and snapshot bitmaps go to lists through its listener, and the tests
 * assert on those lists. The map's own state is read through MapView.getMap. The first test checks
 * which camera moves are reported and the one-second pause after animateToAddress. The second
 * checks markers keyed by id and what a snapshot leaves behind.
 */
package com.velsarix.publish.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.publish.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The publish pages' map, TencentMapServer, over the map replacement, shown in an activity. */
@RunWith(RobolectricTestRunner.class)
public class TencentMapServerTest {
    private BaseMapServer server;
    private TencentMap map;
    /**
     * Filled by onCameraChanged, one entry per reported camera rest, in order.
     */
    private final List<CTAddress> cameraReports = new ArrayList<>();
    /**
     * Filled by onSnapShot with each bitmap the wrapper hands on.
     */
    private final List<Bitmap> snapshots = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = BaseMapServer.create(activity, 0, null);
        server.setOnMarkListener(new BaseMapServer.OnMarkListener() {
            @Override
            public void onCameraChanged(CTAddress address) {
                cameraReports.add(address);
            }

            @Override
            public void onSnapShot(Bitmap bmp) {
                snapshots.add(bmp);
            }
        });
        // Attaching the view and idling the looper gives it a laid-out size, which drag and the
        // snapshot size check depend on.
        activity.setContentView(server.getView());
        shadowOf(Looper.getMainLooper()).idle();
        map = ((MapView) server.getView()).getMap();
    }

    private static CTAddress address(String lat, String lng) {
        CTAddress address = new CTAddress();
        address.setLat(lat);
        address.setLng(lng);
        return address;
    }

    /**
     * A horizontal drag from the view's centre: down, move by dx and up, 10 ms apart, with y
     * unchanged.
     */
    private void drag(float dx) {
        View view = server.getView();
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /**
     * A drag reports where the camera came to rest; moving to an address is not reported, and
     * drags are reported again once the second after it has passed.
     */
    @Test
    public void cameraRestsAreReportedExceptThoseOfAnimateToAddress() {
        // One drag gives exactly one report. The drag is horizontal, so the latitude keeps its
        // start value 30.272914, and dragging right lowers the longitude below the start
        // 120.136461.
        drag(100);
        assertEquals(1, cameraReports.size());
        assertEquals("30.272914", cameraReports.get(0).getLat());
        assertTrue(cameraReports.get(0).getLongitude() < 120.136461);

        server.animateToAddress(address("39.9", "116.4"));
        // 600 ms is enough for the animation to reach its target, as the next two checks require.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(39.9, map.getCameraPosition().target.latitude, 0);
        assertEquals(116.4, map.getCameraPosition().target.longitude, 0);
        // This drag falls inside the second after the animation, so no report is added.
        drag(-50);
        assertEquals(1, cameraReports.size());

        // 600 + 500 = 1100 ms since animateToAddress, past the one-second window, so the next drag
        // is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        drag(-50);
        assertEquals(2, cameraReports.size());
        assertEquals("39.9", cameraReports.get(1).getLat());
        // Dragging left from 116.4 raises the reported longitude, while the latitude stays at the
        // animated 39.9.
        assertTrue(cameraReports.get(1).getLongitude() > 116.4);
    }

    /**
     * One marker per id: a second addMarker under an id moves it; the snapshot is the map's size
     * and leaves every info window shown again.
     */
    @Test
    public void markersAreKeptPerIdAndTheSnapshotIsHandedOn() {
        server.addMarker(address("30.1", "120.1"), R.drawable.ic_my_location, 1);
        // The same id 1 again moves the existing marker to 30.2 instead of adding one.
        server.addMarker(address("30.2", "120.2"), R.drawable.ic_my_location, 1);
        // A null address under id 2 still adds a marker, placed at the start longitude 120.136461,
        // as the checks below show.
        server.addMarker(null, R.drawable.ic_my_location, 2);
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        assertEquals(30.2, markers.get(0).getPosition().latitude, 0);
        assertEquals(120.136461, markers.get(1).getPosition().longitude, 0);

        server.takeSnapshot();
        // The snapshot is delivered through the main looper, so it arrives only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, snapshots.size());
        Bitmap bitmap = snapshots.get(0);
        assertNotNull(bitmap);
        assertEquals(server.getView().getWidth(), bitmap.getWidth());
        assertEquals(server.getView().getHeight(), bitmap.getHeight());
        // Both markers' info windows must be shown again once the snapshot is taken.
        assertTrue(markers.get(0).isInfoWindowShown() && markers.get(1).isInfoWindowShown());
    }
}
