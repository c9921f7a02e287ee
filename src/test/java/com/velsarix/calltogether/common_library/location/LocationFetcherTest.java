/*
 * Checks LocationFetcher.requestLocation against Robolectric's shadow LocationManager. One test
 * covers three cases. With no known fix, the first simulated device fix yields one address and
 * completes, and the next fix adds nothing. With a last known location set, a new fetcher answers
 * at once. One fetcher asked twice answers both requests.
 */
package com.velsarix.calltogether.common_library.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.velsarix.calltogether.common_library.model.CTAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/** The app's location fetch, over the location replacement and the device's LocationManager. */
@RunWith(RobolectricTestRunner.class)
public class LocationFetcherTest {

    /**
     * Builds a Location for a provider with coordinates and a time, so each simulated fix is
     * distinct.
     */
    private static Location fix(String provider, double lat, double lng, long time) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        return location;
    }

    /**
     * Without a known fix the address waits for the device's first one, and later fixes reach no
     * one; a known fix answers a new fetch at once, and each fetch of one fetcher.
     */
    @Test
    public void emitsOneAddressFromTheDeviceFix() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before any fetch, since the fetcher reads the device's
        // LocationManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(LocationManager.class));

        final List<CTAddress> addresses = new ArrayList<>();
        final boolean[] completed = {false};
        Subscription subscription = new LocationFetcher(app).requestLocation().subscribe(
                addresses::add, e -> { throw new AssertionError(e); }, () -> completed[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        // After a full drain, no address exists yet because the device has no known fix.
        assertTrue(addresses.isEmpty());

        device.simulateLocation(fix(LocationManager.GPS_PROVIDER, 30.25, 120.5, 1000));
        // A second fix with different coordinates; the assertions below expect only the first to
        // arrive.
        device.simulateLocation(fix(LocationManager.GPS_PROVIDER, 31.0, 121.0, 2000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, addresses.size());
        // Coordinates arrive as strings in their shortest double form: 30.25 and 120.5.
        assertEquals("30.25", addresses.get(0).getLat());
        assertEquals("120.5", addresses.get(0).getLng());
        assertTrue(completed[0]);
        // Ends the first subscription before the known-fix case begins.
        subscription.unsubscribe();

        // The last known network fix is set and the list cleared, so counting starts again from
        // zero.
        device.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 22.5, 114.0, 3000));
        addresses.clear();
        new LocationFetcher(app).requestLocation().subscribe(addresses::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, addresses.size());
        assertEquals("22.5", addresses.get(0).getLat());
        // 114.0 keeps its ".0", the string form of the double.
        assertEquals("114.0", addresses.get(0).getLng());

        // The same fetcher, asked again, answers the new request too.
        LocationFetcher fetcher = new LocationFetcher(app);
        fetcher.requestLocation().subscribe(addresses::add);
        shadowOf(Looper.getMainLooper()).idle();
        fetcher.requestLocation().subscribe(addresses::add);
        shadowOf(Looper.getMainLooper()).idle();
        // One address from the previous fetch plus one from each of this fetcher's two requests
        // gives 3.
        assertEquals(3, addresses.size());
    }
}
