/*
 * Wraps a Tencent MapView behind BaseMapServer. The constructor creates the view, places the
 * camera, then registers this object for camera events. When the camera comes to rest,
 * onCameraChangeFinished turns its target into a CTAddress for markListener. Markers are kept
 * under caller-chosen ids in a SparseArray so they can be replaced and have their info windows
 * hidden for snapshots. The host must pass its lifecycle calls through onStart, onResume, onPause,
 * onStop and onDestroy so the MapView follows them.
 */
package com.velsarix.publish.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.velsarix.calltogether.common_library.model.CTAddress;

public class TencentMapServer extends BaseMapServer implements TencentMap.OnCameraChangeListener {
    private MapView mapView;
    private TencentMap map;

    /**
     * Maps each markerId given to addMarker to the marker currently drawn for it, so there is at
     * most one marker per id.
     */
    private SparseArray<Marker> markers = new SparseArray<>();

    public TencentMapServer(Context context, CTAddress loc) {
        super(context);
        mapView = new MapView(context);
        map = mapView.getMap();

        // Zoom 13 with no tilt or bearing; animateToAddress uses the same zoom, so moving to an
        // address keeps this scale.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(loc.getLatitude(), loc.getLongitude()),
                13.0F,
                0,
                0
        )));
        map.setOnCameraChangeListener(this);
    }

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public void animateToAddress(CTAddress address) {
        // detach the camera listener while animating, reattach it afterwards
        map.setOnCameraChangeListener(null);
        map.animateCamera(
                CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(address.getLatitude(), address.getLongitude()), 13.0F, 0, 0)),
                500,
                null
        );
        // The listener returns 1000 ms later, twice the 500 ms animation length, so camera changes
        // caused by this animation are not reported; a user drag that ends within that second is
        // not reported either.
        mapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                map.setOnCameraChangeListener(TencentMapServer.this);
            }
        }, 1_000);
    }

    @Override
    public void addMarker(CTAddress address, int iconId, int markerId) {
        // Removes any marker already shown for this id before drawing the new one, so calling
        // again with the same id moves the marker instead of stacking a second one.
        if (markers.get(markerId) != null) {
            markers.get(markerId).remove();
        }

        // A null address falls back to the same default coordinates that BaseMapServer.create
        // uses.
        if (address == null) {
            address = new CTAddress();
            address.setLat(String.valueOf(30.272914));
            address.setLng(String.valueOf(120.136461));
        }

        // Anchored at the icon centre, so the middle of the icon sits on the coordinate; not
        // draggable, so its position changes only through addMarker.
        Marker marker = map.addMarker(new MarkerOptions(
                new LatLng(address.getLatitude(), address.getLongitude()))
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(iconId))
                .draggable(false));

        markers.put(markerId, marker);
        marker.showInfoWindow();
    }

    @Override
    public void takeSnapshot() {
        // info windows are hidden while the snapshot is taken
        for (int i = 0; i < markers.size(); i++) {
            markers.valueAt(i).hideInfoWindow();
        }
        // The callback shows every info window again before handing on the bitmap, so the visible
        // map returns to how it looked; with no listener set, the bitmap is dropped.
        map.snapshot(new TencentMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                for (int i = 0; i < markers.size(); i++) {
                    markers.valueAt(i).showInfoWindow();
                }
                if (markListener != null) {
                    markListener.onSnapShot(bitmap);
                }
            }
        });
    }

    /**
     * Each lifecycle hook runs the empty base method, then forwards the same call to the MapView.
     */
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Reports the resting camera target as a new CTAddress holding latitude and longitude as
     * strings; for example, a target of 30.5, 120.1 gives lat "30.5" and lng "120.1". Nothing is
     * built when no listener is set.
     */
    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        if (markListener != null) {
            CTAddress address = new CTAddress();
            address.setLat(String.valueOf(cameraPosition.target.latitude));
            address.setLng(String.valueOf(cameraPosition.target.longitude));
            markListener.onCameraChanged(address);
        }
    }
}
