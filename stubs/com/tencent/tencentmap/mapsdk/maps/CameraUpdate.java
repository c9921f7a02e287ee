// Stands in for the Tencent map SDK's CameraUpdate (com.tencent.tencentmap.mapsdk.maps): a camera
// move to a position.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
