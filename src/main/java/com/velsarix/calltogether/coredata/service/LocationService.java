/*
 * Gives the device location as an Rx Observable that fails with a Throwable when it cannot produce
 * a usable fix. The permission is checked once, when the Observable is built. The location fetch
 * is then raced against a 3-second timer, and a missing or zero result becomes an error.
 */
package com.velsarix.calltogether.coredata.service;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.location.LocationFetcher;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.utils.PermissionManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocationService {

    public interface MAPTYPE {
    }

    public static Observable<CTAddress> getLocation() {
        // The no-argument form passes 0 as the map type.
        return getLocation(0);
    }

    public static Observable<CTAddress> getLocation(final int MAPTYPE) {
        // The permission check runs when getLocation is called, not when the Observable is
        // subscribed.
        if (PermissionManager.getInstance().hasPermission(BaseApp.getAppContext(), 102)) {
            return locateWithFallback(MAPTYPE);
        } else {
            // Without the permission, each subscriber gets an immediate error and no location
            // request is made.
            return Observable.create(new Observable.OnSubscribe<CTAddress>() {
                @Override
                public void call(Subscriber<? super CTAddress> subscriber) {
                    subscriber.onError(new Throwable("无定位权限"));
                }
            });
        }
    }

    // Races a real location fix against a 3-second timer that yields null; the first emission wins
    private static Observable<CTAddress> locateWithFallback(int MAPTYPE) {
        return Observable.merge(
                locateOnce(MAPTYPE),
                timeoutAddress()
        )
                .takeFirst(new Func1<CTAddress, Boolean>() {
                    @Override
                    public Boolean call(CTAddress regionBasic) {
                        return true;
                    }
                })
                .flatMap(new Func1<CTAddress, Observable<CTAddress>>() {
                    @Override
                    public Observable<CTAddress> call(CTAddress address) {
                        // A null from the timer and a (0, 0) fix are both treated as a failed
                        // location.
                        if (address == null || (address.getLatitude() == 0 && address.getLongitude() == 0)) {
                            return Observable.error(new Throwable("定位失败"));
                        } else {
                            return Observable.just(address);
                        }
                    }
                });
    }

    private static Observable<CTAddress> locateOnce(int MAPTYPE) {
        // A new LocationFetcher is created for each call, tied to the application context.
        LocationFetcher locationFetcher = new LocationFetcher(BaseApp.getAppContext());
        return locationFetcher.requestLocation()
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<CTAddress> timeoutAddress() {
        // After 3 seconds this emits null on an IO thread, so the merge always yields a result
        // even when no fix arrives.
        return Observable.timer(3L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, CTAddress>() {
                    @Override
                    public CTAddress call(Long aLong) {
                        return null;
                    }
                });
    }


}
