// Stands in for the Tencent map SDK's BitmapDescriptor (com.tencent.tencentmap.mapsdk.maps.model):
// names the image of a marker.
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
