/*
 * Lists regions for choosing an approximate address: the root region from the arguments followed
 * by its children, with one row marked as chosen. provideItems builds the list from the local
 * region store when the store has rows and was updated recently. Otherwise it returns an empty
 * list, fetches changes since the last update from the server, stores them through RegionManager
 * and then fills the list. Tapping a row moves the single chosen mark to it and records it as
 * selectedRegion, which the host reads through getSelectedRegion.
 */
package com.velsarix.publish.fragment;

import android.content.Context;
import android.view.View;

import com.velsarix.calltogether.common_library.base.AbstractRefreshListFragment;
import com.velsarix.calltogether.common_library.model.set.RegionSet;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.SettingPrefs;
import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;
import com.velsarix.calltogether.coredata.db.po.RegionPO;
import com.velsarix.calltogether.coredata.db.store.RegionStore;
import com.velsarix.calltogether.coredata.network.api.AddressService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.publish.address.RegionManager;
import com.velsarix.publish.model.RegionItem;
import com.velsarix.publish.viewholder.ChooseApproximateAddressViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

/**
 * 地区列表，用于选择大致地址
 */
public class ApproximateAddressFragment extends AbstractRefreshListFragment<RegionItem>
        implements OnItemClickListener {
    private RegionStore.RegionDBService dbService;
    private RegionManager regionManager;
    private RegionPO selectedRegion;
    private Subscription regionSubscription;

    @Override
    public List<RegionItem> provideItems() {
        // The store service and a RegionManager with no current region are recreated on every
        // call. As a result, toRegionItems marks no row as selected or chosen, and
        // buildSelectedRegionList sets the first mark itself.
        dbService = RegionStore.getInstance().createDBService();
        regionManager = new RegionManager(dbService, null);
        long lastRegionTime = SettingPrefs.getLastRegionTime(getContext());
        if (dbService.count() != 0 && TimeFormatter.isRecent(lastRegionTime)) {
            return buildSelectedRegionList();
        } else {
            //获取服务端地址信息更新
            final HashMap<String, Object> params = new HashMap<>();
            // The server is asked for changes since the saved time. On success, the returned uTime
            // becomes the new saved time.
            params.put("uTime", lastRegionTime);
            regionSubscription = RetrofitStore.getInstance()
                    .getApiService()
                    .provideApi(AddressService.class)
                    .regionList(params)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(ResultTransformers.<RegionSet>resultTransformer())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<RegionSet>(getContext(), true) {
                        @Override
                        protected void onSuccess(RegionSet data) {
                            // Even with null data, the list is rebuilt from whatever the store
                            // already holds.
                            if (data != null) {
                                SettingPrefs.setLastRegionTime(ApproximateAddressFragment.this.getContext(), data.getuTime());
                                regionManager.saveRegions(data.getRlist());
                            }
                            items.clear();
                            items.addAll(buildSelectedRegionList());
                            adapter.refresh();
                        }

                        @Override
                        protected void onFailure(String errorMessage) {
                            // On failure the list stays empty and only a toast is shown.
                            ApproximateAddressFragment.this.showToast(errorMessage);
                        }
                    });
        }
        // Returned at once while the request runs; the success callback fills items later.
        return new ArrayList<>();
    }

    private List<RegionItem> buildSelectedRegionList() {
        // The root goes first, followed by its children in the order the store returns them. Level
        // 4 lets any row below level 4 that has children expand. The root starts as both the
        // chosen row and the selection.
        RegionPO root = (RegionPO) getArguments().getSerializable("selected_region");
        List<RegionPO> regions = dbService.findChild(root);
        regions.add(0, root);
        List<RegionItem> regionItems = regionManager.toRegionItems(regions, 4);
        selectedRegion = regionItems.get(0).getRegion();
        regionItems.get(0).setVisible(true);
        return regionItems;
    }

    @Override
    public RecyclerViewHolder<RegionItem> createItemHolder(Context context) {
        return new ChooseApproximateAddressViewHolder(context);
    }

    @Override
    public void onListReady() {
        adapter.addHeader(createDivider(), "header");
        adapter.addFooter(createDivider(), "footer");
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Clears every mark and then sets the tapped one, so exactly one row stays chosen.
        for (int i = 0; i < items.size(); i++) {
            RegionItem region = items.get(i);
            region.setVisible(false);
        }
        items.get(position).setVisible(true);
        selectedRegion = items.get(position).getRegion();
        adapter.refresh();
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending region request so its callback does not update the list after the view
        // is gone.
        if (regionSubscription != null && !regionSubscription.isUnsubscribed()) {
            regionSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    public RegionPO getSelectedRegion() {
        return selectedRegion;
    }

    public void refreshList() {
        // Re-runs provideItems, which may start a new server request and then add an empty list
        // that the callback fills later.
        items.clear();
        items.addAll(provideItems());
        adapter.refresh();
    }
}
