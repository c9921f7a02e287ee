// Stands in for the Tencent map SDK's Marker (com.tencent.tencentmap.mapsdk.maps.model): a marker
// the map view keeps and draws.
package com.tencent.tencentmap.mapsdk.maps.model;

public class Marker {
    /**
     * What the map does when a marker changes; set by the map that holds the marker.
     */
    public interface Owner {
        void onMarkerRemoved(Marker marker);

        void onMarkerChanged(Marker marker);
    }

    private final MarkerOptions options;
    private final Owner owner;
    private boolean infoWindowShown;
    private boolean removed;

    public Marker(MarkerOptions options, Owner owner) {
        this.options = options;
        this.owner = owner;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void remove() {
        if (!removed) {
            removed = true;
            owner.onMarkerRemoved(this);
        }
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        owner.onMarkerChanged(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        owner.onMarkerChanged(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
