/*
 * Loads the "ju" cards shown in ExcitingContentBlock and hands them to the block along with the
 * current region. loadData either searches straight away or first resolves the device location
 * into a Region through the address service. searchJu then runs one search request and, if that
 * returns fewer than three entries and a region is known, a second search limited to that region.
 * Results from both requests collect in juList, and publish passes them to the block. Every
 * network step is observed on the main thread before juList is touched.
 */
package com.velsarix.explore.viewBlock;

import android.content.Context;

import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.model.Region;
import com.velsarix.calltogether.common_library.model.ReqLocation;
import com.velsarix.calltogether.common_library.model.set.AddressPoiSet;
import com.velsarix.calltogether.common_library.model.set.PageRespWithNum;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.db.po.RegionPO;
import com.velsarix.calltogether.coredata.db.store.RegionStore;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.api.AddressService;
import com.velsarix.calltogether.coredata.network.api.TimelineApi;
import com.velsarix.calltogether.coredata.network.dto.ju.JuInfoDTO;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.LocationService;
import com.velsarix.uiview.dialog.LeaguerComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class JuLoader {
    private ExcitingContentBlock block;
    /**
     * Set only by locate's success path and kept across later loads; while null, searchJu never
     * issues the region query.
     */
    private Region region;
    /**
     * Accumulates the first and the region search results in order; searchJu empties it at the
     * start of each run.
     */
    private List<JuInfoDTO> juList = new ArrayList<>();
    private Context context;

    public JuLoader(ExcitingContentBlock exploreFragment) {
        this.block = exploreFragment;
        // The context is read once here and later used for the permission check, so the block must
        // already have one when the loader is built.
        context = block.getContext();
    }

    /**
     * Without permission code 102 the search runs at once with whatever region an earlier locate
     * left, possibly null; with it, locate runs first and then calls searchJu itself.
     */
    public void loadData() {
        if(!PermissionManager.getInstance().hasPermission(context,102)){
            searchJu();
        }else {
            locate();
        }
    }

    public void clear(){
        juList.clear();
    }

    /**
     * Gets one location, turns it into an AddressPoiSet with the address API on the io scheduler,
     * and sets region before searching; the search runs whether or not this lookup succeeds.
     */
    private void locate() {
        LocationService.getLocation()
                .flatMap(new Func1<CTAddress, Observable<AddressPoiSet>>() {
                    @Override
                    public Observable<AddressPoiSet> call(CTAddress location) {
                        return RetrofitStore.getInstance().getApiService()
                                .provideApi(AddressService.class)
                                .location(new ReqLocation(location.getLatitude(),location.getLongitude()))
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .compose(ResultTransformers.<AddressPoiSet>resultTransformer());
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<AddressPoiSet>() {
                    @Override
                    protected void onSuccess(AddressPoiSet set) {
                        // Entry 3 of the center's full region map is used directly when it is
                        // present.
                        if(set.getCenter().getFullRegion()!=null && set.getCenter().getFullRegion().containsKey(3)){
                            region = set.getCenter().getFullRegion().get(3);
                        }else {
                            // Otherwise a Region is built from the center's region code, with the
                            // name taken from the local region store, or "未知" when the code is not
                            // found there.
                            region = new Region();
                            RegionPO po = RegionStore.getInstance().createDBService().findByCode(set.getCenter().getrCode());
                            region.setName(po!=null?po.getName():"未知");
                            region.setCode(set.getCenter().getrCode());
                        }
                        searchJu();
                    }

                    @Override
                    protected void onFailure(String s) {
                        // On failure region keeps its previous value, so the search may still add
                        // a region query from an earlier location.
                        searchJu();
                    }
                });
    }

    private void searchJu() {
        // Emptied first so that repeated loads do not stack results from earlier runs.
        clear();
        HashMap<String,Object> params = new HashMap<>();
        params.put("rangeType",1);
        params.put("o",0);
        // The value 3 under "l" matches the size check in the filter below: fewer than three
        // results counts as a short page.
        params.put("l",3);

        RetrofitStore.getInstance().getApiService()
                .provideApi(TimelineApi.class)
                .search(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<Result<PageRespWithNum<JuInfoDTO>>, Result<PageRespWithNum<JuInfoDTO>>>() {
                    @Override
                    public Result<PageRespWithNum<JuInfoDTO>> call(Result<PageRespWithNum<JuInfoDTO>> pageRespWithNumResult) {
                        // The leaguers of each entry are sorted on the io thread, and only when
                        // the result is ok and carries a list.
                        if(pageRespWithNumResult.getOk() && pageRespWithNumResult.getD()!=null
                                && pageRespWithNumResult.getD().getList()!=null){
                            for(JuInfoDTO info : pageRespWithNumResult.getD().getList()){
                                Collections.sort(info.base.juLeaguers,new LeaguerComparator());
                            }
                        }
                        return pageRespWithNumResult;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(transformer)
                .filter(new Func1<PageRespWithNum<JuInfoDTO>, Boolean>() {
                    // continue with a region query only when the nearby results do not fill a page
                    @Override
                    public Boolean call(PageRespWithNum<JuInfoDTO> pageRespWithNum) {
                        boolean needRegionQuery = false;
                        // This runs on the main thread, so juList only changes there; a page the
                        // filter drops never reaches the later steps, so every branch that stops
                        // here publishes.
                        if(pageRespWithNum!=null && pageRespWithNum.getList()!=null){
                            juList.addAll(pageRespWithNum.getList());
                            // For example, two results with a known region go on to the region
                            // query; three results, or two with region null, are published right
                            // away.
                            if(pageRespWithNum.getList().size()<3 && region!=null){
                                needRegionQuery = true;
                            }else {
                                publish(false);
                            }
                        }else if(region==null){
                            publish(false);
                        }else {
                            needRegionQuery = true;
                        }

                        return needRegionQuery;
                    }
                }).flatMap(new Func1<PageRespWithNum<JuInfoDTO>, Observable<PageRespWithNum<JuInfoDTO>>>() {
            @Override
            public Observable<PageRespWithNum<JuInfoDTO>> call(PageRespWithNum<JuInfoDTO> infoPageRespWithNum) {
                HashMap<String,Object> params = new HashMap<>();
                params.put("rangeType",4);
                params.put("o",0);
                params.put("l",3);
                // region is not null here, because the filter passes a page only on branches where
                // region is not null.
                params.put("regionList",new String[]{region.getCode()});

                // The region query has its own subscribeOn, so the sorting map after this flatMap
                // runs off the main thread, and the next observeOn brings it back.
                return RetrofitStore.getInstance().getApiService()
                        .provideApi(TimelineApi.class)
                        .search(params)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .compose(transformer);
            }
        }).map(new Func1<PageRespWithNum<JuInfoDTO>, PageRespWithNum<JuInfoDTO>>() {
            @Override
            public PageRespWithNum<JuInfoDTO> call(PageRespWithNum<JuInfoDTO> infoPageRespWithNum) {
                if(infoPageRespWithNum!=null && !CollectionUtils.isEmpty(infoPageRespWithNum.getList())){
                    for(JuInfoDTO info : infoPageRespWithNum.getList()){
                        Collections.sort(info.base.juLeaguers,new LeaguerComparator());
                    }
                }
                return infoPageRespWithNum;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<PageRespWithNum<JuInfoDTO>>() {
            @Override
            protected void onSuccess(PageRespWithNum<JuInfoDTO> infoPageRespWithNum) {
                // Region results are appended after the first results; an empty or null page just
                // publishes what the first request found.
                if(infoPageRespWithNum!=null && !CollectionUtils.isEmpty(infoPageRespWithNum.getList())){
                    juList.addAll(infoPageRespWithNum.getList());
                }
                publish(false);
            }

            @Override
            protected void onFailure(String s) {
                // Reached by a failure of either request; juList may still hold first-request
                // results, and they are passed along with the error flag.
                publish(true);
            }
        });
    }

    /**
     * Passes the current region, possibly null, and the shared juList to the block together.
     */
    private void publish(boolean isError) {
        block.setRegion(region);
        block.showJuCards(juList, isError);
    }

    private Observable.Transformer<Result<PageRespWithNum<JuInfoDTO>>, PageRespWithNum<JuInfoDTO>> transformer = new Observable.Transformer<Result<PageRespWithNum<JuInfoDTO>>, PageRespWithNum<JuInfoDTO>>() {
        @Override
        public Observable<PageRespWithNum<JuInfoDTO>> call(Observable<Result<PageRespWithNum<JuInfoDTO>>> resultObservable) {
            return resultObservable.flatMap(new Func1<Result<PageRespWithNum<JuInfoDTO>>, Observable<PageRespWithNum<JuInfoDTO>>>() {
                @Override
                public Observable<PageRespWithNum<JuInfoDTO>> call(Result<PageRespWithNum<JuInfoDTO>> pageRespWithNumResult) {
                    // An ok Result emits its data, which may itself be null; anything else becomes
                    // an error that carries the Result's message.
                    return pageRespWithNumResult.getOk()?Observable.just(pageRespWithNumResult.getD()):Observable.error(new Exception(pageRespWithNumResult.getM()));
                }
            });
        }
    };
}
