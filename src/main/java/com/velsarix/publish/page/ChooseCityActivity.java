/*
 * Shows a letter-indexed list of level-3 regions as cities, headed by the currently located city
 * and the recently chosen ones, and applies or returns the user's pick. On start, the device
 * location is resolved to a region through the address service and shown in the header. Picks from
 * the list, the header or the history all go through selectRegion. Type 1 updates the user's
 * default city on the server and then saves it locally; type 2 returns the region as
 * selected_region. Search opens a separate screen with the same type and passes its result
 * straight back to the caller.
 */
package com.velsarix.publish.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseLetterActivity;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.model.ReqLocation;
import com.velsarix.calltogether.common_library.model.UserSimple;
import com.velsarix.calltogether.common_library.model.set.AddressPoiSet;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.db.po.RegionPO;
import com.velsarix.calltogether.coredata.db.store.HistoryCityStore;
import com.velsarix.calltogether.coredata.db.store.RegionStore;
import com.velsarix.calltogether.coredata.network.api.AddressService;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.LocationService;
import com.velsarix.publish.R;
import com.velsarix.publish.address.RegionManager;
import com.velsarix.publish.model.RegionChoice;
import com.velsarix.publish.viewholder.CityLetterViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

@Route("ChooseCityActivity")
public class ChooseCityActivity extends BaseLetterActivity<RegionChoice> implements OnItemClickListener {

    private View locateAreaView;
    private TextView locateResultView;

    /**
     * Taken from the type extra, defaulting to 1; any value other than 1 or 2 makes selectRegion
     * record history but neither save nor finish.
     */
    private int requestType;

    /**
     * The region found for the located address; stays null until location succeeds.
     */
    private RegionPO selectedRegion;

    /**
     * Request code for the search screen; onActivityResult forwards only results tagged with it.
     */
    private final int requestCode = 101;

    private CTAddress locatedAddress;
    private RegionStore.RegionDBService regionDb;
    private RegionManager regionQuery;
    private View historyAreaView;
    private Subscription locateSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.choose_city);
        searchView.setActive(false);
        searchView.setOnClickListener(this);
        searchView.setSearchText(getString(R.string.pub_search_city));
        adapter.setOnItemClickListener(this);

        // 定位城市和组合区域
        locateSubscription = LocationService.getLocation().flatMap(new Func1<CTAddress, rx.Observable<AddressPoiSet>>() {
            @Override
            public rx.Observable<AddressPoiSet> call(CTAddress address) {
                return RetrofitStore.getInstance().getApiService()
                        .provideApi(AddressService.class)
                        .location(new ReqLocation(address.getLatitude(), address.getLongitude()))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .compose(ResultTransformers.resultTransformer());
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AddressPoiSet>() {
                    @Override
                    protected void onSuccess(AddressPoiSet response) {
                        locatedAddress = response.getCenter();
                        updateLocateText(true);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        updateLocateText(false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (locateSubscription != null) {
            locateSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void initHook() {
        super.initHook();
        requestType = getIntent().getIntExtra("type", 1);
        regionDb = RegionStore.getInstance().createDBService();
        regionQuery = new RegionManager(regionDb, null);
    }

    @Override
    protected RecyclerViewHolder<Item<RegionChoice>> createViewHolder(ViewGroup parent, int viewType) {
        return new CityLetterViewHolder(parent, viewType);
    }

    @Override
    protected boolean hasSearchHead() {
        return true;
    }

    @Override
    protected rx.Observable<List<Item<RegionChoice>>> loadItems() {
        // Level 3 is the city level; each row keeps its region and uses the region name as both
        // text and label.
        List<RegionPO> regions = regionDb.findRegion(3);
        List<Item<RegionChoice>> items = new ArrayList<>();
        for (RegionPO region : regions) {
            Item<RegionChoice> item = new Item<>();

            RegionChoice regionChoice = new RegionChoice();
            regionChoice.setRegion(region);
            regionChoice.setText(region.getName());

            item.setValue(regionChoice);
            item.setLabel(regionChoice.getText().toString());

            items.add(item);
        }
        return rx.Observable.just(items);
    }

    @Override
    protected void initSearchHead() {
        super.initSearchHead();
        // 定位和地址组
        locateAreaView = View.inflate(this, R.layout.view_search_address, null);
        locateResultView = (TextView) locateAreaView.findViewById(R.id.text_locate_result);
        locateResultView.setOnClickListener(this);
        adapter.addHeader(locateAreaView, "locate_area");

        // 历史选择
        HistoryCityStore historyDb = HistoryCityStore.getInstance();
        List<RegionPO> history = historyDb.createDBService().findHistory();
        if (!CollectionUtils.isEmpty(history)) {
            historyAreaView = View.inflate(this, R.layout.view_city_history, null);
            adapter.addHeader(historyAreaView, "history_area");
            LinearLayout container = (LinearLayout)historyAreaView.findViewById(R.id.history_container);
            for (RegionPO regionPO : history) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_choose_city, container, false);
                // All history rows share one id so onClick handles them in one branch; the region
                // itself travels in the view tag.
                view.setId(R.id.id_item_child);
                view.setTag(regionPO);
                view.setOnClickListener(this);

                TextView textName = (TextView) view.findViewById(R.id.text_name);
                View topDivider = view.findViewById(R.id.top_divider);

                textName.setText(regionPO.getName());
                // Hides the top divider on the first history row only, so rows A, B, C show
                // dividers above B and C.
                topDivider.setVisibility(history.indexOf(regionPO) == 0 ? View.GONE : View.VISIBLE);

                container.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == searchView.getId()) {
            // The search screen gets the same type, so its result already has the shape this
            // screen's caller expects and is forwarded in onActivityResult.
            RouteProxy.openSearchCity(this, requestCode, requestType, 0);
            this.openWithFadeAnim();
        } else if (v.getId() == R.id.text_locate_result) {
            // Before location succeeds, selectedRegion is null and tapping the located text does
            // nothing.
            if (selectedRegion != null) {
                selectRegion(selectedRegion);
            }
        } else if (v.getId() == R.id.id_item_child) {
            RegionPO selectedRegion = (RegionPO) v.getTag();
            selectRegion(selectedRegion);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (items.get(position).getIndex() != 0) {
            // 索引之外的item
            selectRegion(items.get(position).getValue().getRegion());
        }
    }

    private void selectRegion(final RegionPO region) {
        // 选择城市
        HistoryCityStore.getInstance().createDBService().addHistoryCity(region.getCode());
        if (requestType == 1) {
            // 更新用户默认城市
            final UserSimple param = new UserSimple(UserSession.getInstance().getUser());
            param.getAddress().setrCode(region.getCode());
            RetrofitStore.getInstance().getApiService()
                    .provideApi(UserService.class)
                    .updateInfo(param)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(ResultTransformers.resultTransformer())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Void>(this, true) {
                        @Override
                        protected void onSuccess(Void response) {
                            regionQuery.saveUserRegion(region);
                            // Type 1 finishes with OK and no intent data.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        protected void onFailure(String msg) {
                            showToast(msg);
                        }
                    });
        } else if (requestType == 2) {
            Intent intent = new Intent();
            intent.putExtra("selected_region", region);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Search results are passed on unchanged, so the caller receives whatever the search
        // screen returned, for example selected_region for type 2.
        if (resultCode == RESULT_OK &&
                requestCode == this.requestCode) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Picks the first region, in list order, whose level is at most 3 and that is visible, and
     * shows its name. For example, a located level-4 district fails the level test, so the next
     * entry, its visible level-3 parent, is chosen and displayed.
     */
    private void updateLocateText(boolean success) {
        if (success) {
            List<RegionPO> parents = regionQuery.findParents(locatedAddress.getrCode());
            // The located region itself is placed at the front so it is tested before its parents.
            parents.add(0, regionDb.findByKey(locatedAddress.getrCode()));
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < parents.size(); i++) {
                if (parents.get(i).getLevel() <= 3 &&
                        parents.get(i).getVisible() == 1) {
                    selectedRegion = parents.get(i);
                    builder.append(selectedRegion.getName());
                    builder.append(",");
                    break;
                }
            }
            // Cuts off the trailing comma appended above, leaving just the region name.
            if (builder.length() > 0) {
                locateResultView.setText(builder.substring(0, builder.length() - 1));
            }
        } else {
            // On failure selectedRegion stays null, so tapping the locate text does nothing.
            adapter.removeHeader("all_area");
            adapter.notifyDataSetChanged();
        }
    }
}
