/*
 * Wraps a one-shot Tencent location fix in an RxJava Observable of CTAddress. Nothing happens
 * until someone subscribes. Each subscription builds the shared request and manager on first use
 * and registers a new listener. That listener either emits one address, with latitude and
 * longitude as strings, and completes, or it emits an error; in both cases it then unregisters
 * itself. A non-zero return from requestLocationUpdates is reported as an error right away.
 */
package com.velsarix.calltogether.common_library.location;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.velsarix.calltogether.common_library.model.CTAddress;

import rx.Observable;
import rx.Subscriber;

/**
 * 获取定位信息
 */
public class LocationFetcher extends LocationBase {
    private TencentLocationRequest request;
    private TencentLocationManager manager;
    private TencentLocationListener listener;

    /**
     * The request and manager are each made once and then reused for later subscriptions.
     */
    public LocationFetcher(Context context) {
        super(context);
    }

    /**
     * The Observable is cold: each subscriber starts its own location request.
     */
    public Observable<CTAddress> requestLocation() {
        return Observable.create(new Observable.OnSubscribe<CTAddress>() {
            @Override
            public void call(final Subscriber<? super CTAddress> subscriber) {
                if (request == null) {
                    request = TencentLocationRequest.create();
                    // The interval is in milliseconds, so 20 * 1000 = 20000. In practice the
                    // listener removes itself after its first callback.
                    request.setInterval(20 * 1000);//20秒定位一次
                    request.setAllowCache(true);
                    request.setRequestLevel(0);// 定位基本信息
                }
                // Each subscription gets its own listener, which answers only its subscriber.
                listener = new TencentLocationListener() {
                    @Override
                    public void onLocationChanged(TencentLocation location, int error, String reason) {
                        // A non-zero error means the fix failed; it is reported with its code.
                        if (error != 0) {
                            subscriber.onError(new Throwable("定位错误 error = " + error + " " + reason));
                        } else {
                            CTAddress address = new CTAddress();
                            // String.valueOf stores each coordinate as a decimal string, e.g. 39.9
                            // becomes "39.9".
                            address.setLat(String.valueOf(location.getLatitude()));
                            address.setLng(String.valueOf(location.getLongitude()));
                            subscriber.onNext(address);
                            subscriber.onCompleted();
                        }
                        // Removing the listener after the first callback, on success or error,
                        // means each subscription produces a single result.
                        manager.removeUpdates(this);
                    }

                    @Override
                    public void onStatusUpdate(String name, int status, String desc) {

                    }
                };
                if (manager == null) {
                    manager = TencentLocationManager.getInstance(context);
                }
                int error = manager.requestLocationUpdates(request, listener);
                if (error != 0)
                    subscriber.onError(new Throwable("请求定位错误 error = " + error));
            }
        });
    }
}
