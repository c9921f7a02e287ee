// Stands in for the Tencent location SDK's TencentLocationRequest (com.tencent.map.geolocation):
// the settings of a location request.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval = 10 * 1000;
    private boolean allowCache;
    private int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }

    public boolean isAllowCache() {
        return allowCache;
    }

    /**
     * The level is stored but never read, whereas in the SDK it sets how much address detail a fix
     * carries.
     */
    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
