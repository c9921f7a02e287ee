// Stands in for the Tencent location SDK's TencentLocationManager (com.tencent.map.geolocation):
// hands each request on to Android's LocationManager and answers it with one onLocationChanged on
// the main thread, from the last known fix when the request allows the cache, else from the first
// update of any provider.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Tencent's SDK, which keeps calling the listener at the request's interval until
 * removeUpdates, each request here ends after its first fix, so a caller that wants another fix
 * must request again; onStatusUpdate is never called.
 */
public class TencentLocationManager {
    /** requestLocationUpdates: the request is under way. */
    public static final int ERROR_OK = 0;
    /** requestLocationUpdates: the device has no location provider. */
    public static final int ERROR_NO_PROVIDER = 1;
    /** requestLocationUpdates: the app may not read the location. */
    public static final int ERROR_PERMISSION = 2;

    private static TencentLocationManager instance;

    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, LocationListener> requests = new HashMap<>();

    private TencentLocationManager(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        if (locationManager == null) {
            return ERROR_NO_PROVIDER;
        }
        List<String> providers = locationManager.getAllProviders();
        if (providers.isEmpty()) {
            return ERROR_NO_PROVIDER;
        }
        removeUpdates(listener);
        LocationListener androidListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(listener, this, location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        synchronized (requests) {
            requests.put(listener, androidListener);
        }
        try {
            Location cached = null;
            if (request.isAllowCache()) {
                for (String provider : providers) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (cached == null || location.getTime() > cached.getTime())) {
                        cached = location;
                    }
                }
            }
            if (cached != null) {
                final Location fix = cached;
                final LocationListener pending = androidListener;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(listener, pending, fix);
                    }
                });
            } else {
                for (String provider : providers) {
                    locationManager.requestLocationUpdates(provider, request.getInterval(), 0,
                            androidListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            removeUpdates(listener);
            return ERROR_PERMISSION;
        }
        return ERROR_OK;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener androidListener;
        synchronized (requests) {
            androidListener = requests.remove(listener);
        }
        if (androidListener != null) {
            locationManager.removeUpdates(androidListener);
        }
    }

    /**
     * Hands on the first fix of a request only; later fixes of the same request are dropped.
     */
    private void deliver(TencentLocationListener listener, LocationListener androidListener, Location location) {
        synchronized (requests) {
            if (requests.get(listener) != androidListener) {
                return;
            }
            requests.remove(listener);
        }
        locationManager.removeUpdates(androidListener);
        // The error is always ERROR_OK and the reason empty, and only latitude and longitude reach
        // the listener, whereas Tencent's TencentLocation also gives accuracy, altitude, provider
        // and time.
        listener.onLocationChanged(new Fix(location), ERROR_OK, "");
    }

    private static class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;

        Fix(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }
    }
}
