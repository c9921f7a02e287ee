// Stands in for the Tencent location SDK's TencentLocation (com.tencent.map.geolocation): a fix
// handed on from Android's LocationManager.
package com.tencent.map.geolocation;

public interface TencentLocation {
    double getLatitude();

    double getLongitude();
}
