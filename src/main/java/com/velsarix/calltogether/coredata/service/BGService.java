/*
 * Runs background syncs for the app, chosen by the action string of the intent that starts the
 * service. Each action fires one Rx request on an IO thread, passes the result through the shared
 * result transformer and handles success on the main thread. The user detail goes into
 * UserSession, regions are copied into database rows since the last sync time, and categories are
 * fetched only when the local table is empty. The service has no binding, and the work continues
 * asynchronously after onStartCommand returns.
 */
package com.velsarix.calltogether.coredata.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.CategoryItem;
import com.velsarix.calltogether.common_library.model.Region;
import com.velsarix.calltogether.common_library.model.User;
import com.velsarix.calltogether.common_library.model.set.RegionSet;
import com.velsarix.calltogether.common_library.utils.SettingPrefs;
import com.velsarix.calltogether.coredata.db.po.RegionPO;
import com.velsarix.calltogether.coredata.db.store.CategoryStore;
import com.velsarix.calltogether.coredata.db.store.RegionStore;
import com.velsarix.calltogether.coredata.network.api.AddressService;
import com.velsarix.calltogether.coredata.network.api.ExplorerService;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(value = "BGService")
public class BGService extends Service {

    /**
     * Starts the service with the detail action, which refreshes the logged-in user held in
     * UserSession.
     */
    public static void startDetailSync(Context context) {
        Intent intent = new Intent("com.example.calltogether.common.service.BGService.detail");
        intent.setClass(context, BGService.class);
        context.startService(intent);
    }

    /**
     * Starts the service with the region action, which pulls region changes since the last stored
     * sync time.
     */
    public static void startRegionSync(Context context) {
        Intent intent = new Intent("com.example.calltogether.common.service.BGService.region");
        intent.setClass(context, BGService.class);
        context.startService(intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a restart the system may pass a null intent, and the service then does no work.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        if (action == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // The action string decides the sync. An action that matches none of the three cases
        // starts nothing.
        switch (action) {
            case "com.example.calltogether.common.service.BGService.detail":
                syncDetail();
                break;
            case "com.example.calltogether.common.service.BGService.region":
                syncRegions();
                break;
            case "com.example.calltogether.common.service.BGService.category":
                syncCategories();
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private Context appContext;

    /**
     * The fetched User replaces the one held in UserSession. Failures are left to ApiSubscriber,
     * so the session is untouched on error.
     */
    private void syncDetail() {
        RetrofitStore.getInstance().getApiService().provideApi(UserService.class)
                .detail()
                .subscribeOn(Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<User>() {
                    @Override
                    protected void onSuccess(User user) {
                        UserSession.getInstance().setUser(user);
                    }
                });
    }

    private void syncRegions() {
        // The stored timestamp is sent as uTime so the server returns only regions changed after
        // it.
        long lastTime = SettingPrefs.getLastRegionTime(this);
        HashMap<String, Object> args = new HashMap<>();
        args.put("uTime", lastTime);
        RetrofitStore.getInstance().getApiService().provideApi(AddressService.class)
                .regionList(args)
                .subscribeOn(Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RegionSet>() {
                    @Override
                    protected void onSuccess(RegionSet regionSet) {
                        if (regionSet != null) {
                            // The server's uTime is saved before the rows are written, and the
                            // next call then asks only for changes after this response.
                            SettingPrefs.setLastRegionTime(BaseApp.getAppContext(), regionSet.getuTime());
                            // Each Region is copied field by field into a RegionPO row, because
                            // the database store takes its own persistence type rather than the
                            // network model.
                            List<RegionPO> plist = new ArrayList<>();
                            for (Region region : regionSet.getRlist()) {
                                RegionPO regionPO = new RegionPO();
                                regionPO.setCode(region.getCode());
                                regionPO.setPCode(region.getpCode());
                                regionPO.setDelete(region.getDelete());
                                regionPO.setLat(region.getLat());
                                regionPO.setLng(region.getLng());
                                regionPO.setLevel(region.getLevel());
                                regionPO.setName(region.getName());
                                regionPO.setVisible(region.getVisible());
                                plist.add(regionPO);
                            }
                            // All converted rows go to the store in a single insertOrReplace call
                            // once the loop has finished.
                            RegionStore.getInstance().createDBService().insertOrReplace(plist);
                        }
                    }
                });
    }

    private void syncCategories() {
        // The count is read on the calling thread before any network work starts.
        final long count = CategoryStore.getInstance().createDBService().count();
        // Categories are downloaded only while the table is empty, so after the first successful
        // save this action does nothing.
        if (count == 0) {
            RetrofitStore.getInstance().getApiService().provideApi(ExplorerService.class)
                    .allCategory()
                    .subscribeOn(Schedulers.io())
                    .compose(ResultTransformers.listResultTransformer())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<List<CategoryItem>>() {
                        @Override
                        protected void onSuccess(List<CategoryItem> categoryItems) {
                            CategoryStore.getInstance().createDBService().saveAll(categoryItems);
                        }
                    });
        }
    }
}
