// Stands in for the Tencent map SDK's TencentMap (com.tencent.tencentmap.mapsdk.maps): the state of
// a MapView, its camera position and markers, and the listener told of camera changes.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap implements Marker.Owner {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mapView;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10f, 0, 0);
    private OnCameraChangeListener cameraChangeListener;
    private final List<Marker> markers = new ArrayList<>();

    TencentMap(MapView mapView) {
        this.mapView = mapView;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        mapView.invalidate();
    }

    /**
     * Moves the camera when the duration has passed, then tells the listener set at that moment.
     */
    public void animateCamera(final CameraUpdate update, long durationMs, final CancelableCallback callback) {
        // The SDK moves the camera smoothly over the duration and reports each step, but this stub
        // jumps once at the end, never calls onCameraChange and never calls onCancel.
        mapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraPosition = update.position;
                mapView.invalidate();
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChangeFinished(cameraPosition);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }, durationMs);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /**
     * Draws the view as it looks now into a Bitmap and hands it on after the current frame.
     */
    public void snapshot(final SnapshotReadyCallback callback) {
        // The SDK renders its map layer into the snapshot, but this stub only draws the view's
        // grid and markers.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                int width = Math.max(mapView.getWidth(), 1);
                int height = Math.max(mapView.getHeight(), 1);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mapView.draw(new Canvas(bitmap));
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    /**
     * Called by the view while the user drags the map.
     */
    void dragTo(CameraPosition position, boolean finished) {
        cameraPosition = position;
        mapView.invalidate();
        if (cameraChangeListener != null) {
            if (finished) {
                cameraChangeListener.onCameraChangeFinished(position);
            } else {
                cameraChangeListener.onCameraChange(position);
            }
        }
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        markers.remove(marker);
        mapView.invalidate();
    }

    @Override
    public void onMarkerChanged(Marker marker) {
        mapView.invalidate();
    }
}
