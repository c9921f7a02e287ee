/*
 * Shows a pull-to-refresh, load-more event list: an optional banner, range events under a friends
 * header, and events for the chosen region under a region header. loadEvents pairs a page request
 * with a banner request and files the returned DTOs into per-kind lists in sections. refreshItems
 * then flattens those lists into items, the list the adapter reads. The rangeType and lastOffset
 * fields carry paging state between calls: the range feed is paged first, and once it is used up
 * and a region is known, paging continues in the region feed. The region comes from the device
 * location or from the city chooser.
 */
package com.velsarix.explore.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.CTDialogFactory;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.model.Region;
import com.velsarix.calltogether.common_library.model.ReqLocation;
import com.velsarix.calltogether.common_library.model.set.AddressPoiSet;
import com.velsarix.calltogether.common_library.model.set.PageRespWithNum;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.baoyz.widget.PullRefreshLayout;
import com.velsarix.calltogether.common_library.uiview.rv.LoadMoreFooter;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemLongClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.PullUpLoader;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.PermissionManager;
import com.velsarix.calltogether.common_library.utils.build.AppSystemUtils;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.db.po.RegionPO;
import com.velsarix.calltogether.coredata.db.store.RegionStore;
import com.velsarix.calltogether.coredata.network.api.AddressService;
import com.velsarix.calltogether.coredata.network.api.TimelineApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.ju.JuInfoDTO;
import com.velsarix.calltogether.coredata.network.dto.timeline.Banner;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.LocationService;
import com.velsarix.explore.holder2.ExcitingViewHolder;
import com.velsarix.explore.model.ExcitingEventItem;
import com.velsarix.explore.model.ItemPagePair;
import com.velsarix.res.R;
import com.velsarix.uiview.DropMenu;
import com.velsarix.uiview.ExtraTitleBar;
import com.velsarix.uiview.dialog.JuDetailDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Registered with the router under the name ExcitingEventActivity; the class also acts as the
 * refresh, load-more and item click listener for its own list.
 */
@Route("ExcitingEventActivity")
public class ExcitingEventActivity extends BaseActivity implements PullRefreshLayout.OnRefreshListener, OnItemClickListener, OnItemLongClickListener, PullUpLoader.OnLoadListener {

    protected PullRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    /**
     * Flattened rows the adapter displays; refreshItems rebuilds it from sections, and it is
     * edited in place only when a row is removed after a not-interested request.
     */
    protected List<ExcitingEventItem> items = new ArrayList<>();
    protected RecyclerViewAdapter<ExcitingEventItem> adapter;

    /**
     * Per-kind row lists by index: 0 holds the friends and region headers, 1 the type 1 row, 2 the
     * type 2 row, 3 range events (type 3), 4 region events (type 4) and 5 the banner (type 5). For
     * event and banner rows the section index equals the item type, and the removal in
     * onItemLongClick relies on this.
     */
    private List<List<ExcitingEventItem>> sections;

    private LoadMoreFooter footer;

    private ExtraTitleBar titleBar2;
    /**
     * Selected region; null until the location lookup or the city chooser supplies one. While it
     * is null the banner is not requested and range pages do not roll over to the region feed.
     */
    private RegionPO region;
    /**
     * Feed being paged: 1 for the range feed, 4 for the region feed. It is read when each page
     * arrives to tag that page's DTOs, so it must be set before the matching request returns.
     */
    private int rangeType = 1;
    /**
     * Offset of the last page received (its getO value), which onLoadMore passes back to fetch the
     * next page.
     */
    private long lastOffset;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarVisible(false);
        setSwipeBackEnable(false);
        RelativeLayout baseContainer = (RelativeLayout) findViewById(R.id.baseContainer);
        // The title bar is built in code and placed below the status bar container, and the
        // content container is then re-anchored below it, so the list starts under the bar.
        titleBar2 = new ExtraTitleBar(this);
        titleBar2.setId(R.id.extra_title_id);
        titleBar2.setTitle(R.string.exciting_event);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_750_110));
        lp.addRule(RelativeLayout.BELOW, R.id.meizuStatusBarContainer);
        baseContainer.addView(titleBar2, lp);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) findViewById(R.id.baseContainerWithoutStatusBar).getLayoutParams();
        lp2.addRule(RelativeLayout.BELOW, titleBar2.getId());
        setContentView(R.layout.exciting_list);
        initViews();
        // Loading is posted to the title bar's queue so it runs after onCreate returns. With
        // permission 102 the device location is resolved first, so the first refresh can include
        // the region banner and the region feed; without it the list refreshes with no region.
        titleBar2.post(new Runnable() {
            @Override
            public void run() {
                showLoading();
                initLists();
                if (PermissionManager.getInstance().hasPermission(activity, 102)) {
                    locateAndLoad(true);
                } else {
                    onRefresh();
                }
            }
        });
    }

    /**
     * Builds the six section lists in index order; the three event lists must come after the three
     * fixed sections so that indexes 3, 4 and 5 match the item types they hold. This must run
     * before any loadEvents result arrives, since onSuccess indexes into sections.
     */
    private void initLists() {
        sections = new ArrayList<>(5);
        addFriendsSection();
        addRangeSection();
        addEmptySection();

        sections.add(new ArrayList<ExcitingEventItem>());
        sections.add(new ArrayList<ExcitingEventItem>());
        sections.add(new ArrayList<ExcitingEventItem>());
    }

    /**
     * Wires the list: the adapter reads items directly, a spacer and a load-more footer are added
     * below the rows, and this activity receives the refresh, load-more and click callbacks.
     */
    private void initViews() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.pullLayout);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerViewAdapter<ExcitingEventItem>(this, items, recyclerView) {

            @Override
            public RecyclerViewHolder createHolder(Context context, ViewGroup parent, int viewType) {
                return new ExcitingViewHolder(ExcitingEventActivity.this.recyclerView, viewType, ExcitingEventActivity.this);
            }

            // Returns the type of the row at the position; createHolder passes its viewType on to
            // ExcitingViewHolder.
            @Override
            public int getItemType(int position) {
                return ExcitingEventActivity.this.items.get(position).type;
            }
        };
        refreshLayout.setOnRefreshListener(this);
        Space space = new Space(activity);
        space.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.bottom_height));
        adapter.addFooter(space, "footer_space");
        footer = LoadMoreFooter.create(recyclerView, this);
        adapter.addLoadMoreFooter(footer, "footer_tag");
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((OnItemClickListener) this);
        adapter.setOnItemLongClickListener((OnItemLongClickListener) this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                titleBar2.onScroll(dy);
            }
        });
    }

    /**
     * Fetches one page of events plus, on refresh, the banner, then merges them into sections and
     * redraws. refresh restarts the range feed at offset 0. regionChanged instead loads the region
     * feed from the given offset (callers pass 0) with a fixed size of 10, replacing the region
     * section. Otherwise the current feed is paged from lastOffset with the given size.
     */
    private void loadEvents(final boolean refresh, final int size, long lastOffset, final boolean regionChanged) {
        Observable<PageRespWithNum<JuInfoDTO>> pageObservable;
        if (regionChanged) {
            rangeType = 4;
            pageObservable = requestPage(10, lastOffset, 4);
        } else {
            // A refresh always starts over from the range feed, whichever feed was being paged
            // before.
            if (refresh) {
                rangeType = 1;
                lastOffset = 0;
            }
            pageObservable = requestPage(size, lastOffset, rangeType)
                    .flatMap(new Func1<PageRespWithNum<JuInfoDTO>, Observable<PageRespWithNum<JuInfoDTO>>>() {
                        @Override
                        public Observable<PageRespWithNum<JuInfoDTO>> call(final PageRespWithNum<JuInfoDTO> juInfoDTOPageRespWithNum) {
                            // range pages exhausted: append the first page of the selected region
                            if (rangeType == 1 && juInfoDTOPageRespWithNum.getO() >= juInfoDTOPageRespWithNum.getT() && region != null) {
                                // The field is switched before the region request so its DTOs are
                                // tagged 4 when they arrive; the range page was already tagged
                                // with the previous value.
                                rangeType = 4;
                                // The range page and the first region page are combined into one
                                // result that carries the region page's o and t, so lastOffset and
                                // hasNextPage now follow the region feed. Example: a range page
                                // with o=25, t=25 and a region page with o=10, t=40 give
                                // lastOffset 10 and more pages.
                                return Observable.zip(Observable.just(juInfoDTOPageRespWithNum),
                                        requestPage(size, 0, 4), new Func2<PageRespWithNum<JuInfoDTO>, PageRespWithNum<JuInfoDTO>, PageRespWithNum<JuInfoDTO>>() {
                                            @Override
                                            public PageRespWithNum<JuInfoDTO> call(PageRespWithNum<JuInfoDTO> rangePage, PageRespWithNum<JuInfoDTO> regionPage) {
                                                if(regionPage.getList() == null) {
                                                    regionPage.setList(new ArrayList<JuInfoDTO>());
                                                }
                                                if (rangePage.getList() != null) {
                                                    // The result list holds the region events first,
                                                    // then the range events; appendItems splits them
                                                    // again by each DTO's rangeType.
                                                    regionPage.getList().addAll(rangePage.getList());
                                                }
                                                return regionPage;
                                            }
                                        });
                            }
                            // When range pages remain, or no region is set, the page passes
                            // through unchanged.
                            return Observable.just(juInfoDTOPageRespWithNum);
                        }
                    });
        }
        // The page and the banner are combined into one ItemPagePair. requestBanner yields a null
        // item when no banner is requested or none applies, and onSuccess skips that null.
        Observable.zip(pageObservable, requestBanner(refresh), new Func2<PageRespWithNum<JuInfoDTO>, ExcitingEventItem, ItemPagePair>() {
            @Override
            public ItemPagePair call(PageRespWithNum<JuInfoDTO> page, ExcitingEventItem item) {
                ItemPagePair pair = new ItemPagePair();
                pair.item = item;
                pair.page = page;
                return pair;
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ItemPagePair>() {
                    @Override
                    protected void onSuccess(ItemPagePair pair) {
                        if (refresh) {
                            // A refresh restarts paging, so both range and region events are
                            // cleared. The banner is always cleared on refresh.
                            sections.get(3).clear();
                            sections.get(4).clear();
                            sections.get(5).clear();
                        }
                        // A new region replaces the region events even when not refreshing; the
                        // range events and the banner stay.
                        if (regionChanged) {
                            sections.get(4).clear();
                        }
                        ExcitingEventActivity.this.lastOffset = pair.page.getO();
                        appendItems(pair.page.getList());
                        if (pair.item != null) {
                            sections.get(5).add(pair.item);
                        }
                        // More pages exist while the page offset o is below its total t. For
                        // example, o=20 and t=20 mark the footer as having no more.
                        refreshItems(pair.page.getO() < pair.page.getT());
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // On failure the rows already shown are kept and redrawn; see
                        // updateEmptyState.
                        showToast(msg);
                        updateEmptyState();
                    }
                });


    }

    /**
     * Requests one page of the given feed: rangeType, offset o and page size l go into the query,
     * plus the region code as a one-element regionList for feed 4 when a region is set. Each
     * returned DTO is tagged with the activity's rangeType field at arrival time, not with the
     * rangeType argument.
     */
    private Observable<PageRespWithNum<JuInfoDTO>> requestPage(int size, long lastOffset, int rangeType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rangeType", rangeType);
        params.put("o", lastOffset);
        params.put("l", size);
        if (rangeType == 4 && region != null) {
            params.put("regionList", new String[]{region.getCode()});
        }
        return RetrofitStore.getInstance().getApiService().provideApi(TimelineApi.class)
                .search(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<PageRespWithNum<JuInfoDTO>>resultTransformer())
                .doOnNext(new Action1<PageRespWithNum<JuInfoDTO>>() {
                    @Override
                    public void call(PageRespWithNum<JuInfoDTO> juInfoDTOPageRespWithNum) {
                        if (!CollectionUtils.isEmpty(juInfoDTOPageRespWithNum.getList())) {
                            for (JuInfoDTO dto : juInfoDTOPageRespWithNum.getList()) {
                                dto.rangeType = ExcitingEventActivity.this.rangeType;
                            }
                        }
                    }
                });
    }

    /**
     * Only a refresh with a known region asks for the banner. The banner becomes a type 5 row only
     * if its cities list contains "all" or the region's code. Otherwise, and whenever no banner is
     * requested, a single null item is emitted.
     */
    private Observable<ExcitingEventItem> requestBanner(boolean refresh) {
        if (refresh && region != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("city", region.getCode());
            return RetrofitStore.getInstance().getApiService().provideApi(TimelineApi.class)
                    .banner(params)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(ResultTransformers.<Banner>resultTransformer())
                    .map(new Func1<Banner, ExcitingEventItem>() {
                        @Override
                        public ExcitingEventItem call(Banner banner) {
                            ExcitingEventItem bannerItem = null;
                            if (banner != null && !CollectionUtils.isEmpty(banner.cities)
                                    && (banner.cities.contains("all") || banner.cities.contains(region.getCode()))) {
                                bannerItem = new ExcitingEventItem();
                                bannerItem.type = 5;
                                bannerItem.url = banner.url;
                                bannerItem.bgImage = banner.bgImg;
                                bannerItem.sourceId = banner.sourceId;
                            }
                            return bannerItem;
                        }
                    });
        }
        return Observable.just((ExcitingEventItem) null);
    }

    /**
     * Section 0 holds the friends header at index 0 and the region header at index 1, both type 0.
     * The region header gets an empty RegionPO when no region is known yet, so onActivityResult,
     * which looks for the type 0 row with a non-null region, can find it.
     */
    private void addFriendsSection() {
        List<ExcitingEventItem> friendsSection = new ArrayList<>(2);
        ExcitingEventItem friendItem = new ExcitingEventItem();
        friendItem.type = 0;
        friendItem.title = "好友们在玩";
        friendsSection.add(friendItem);
        ExcitingEventItem regionItem = new ExcitingEventItem();
        regionItem.type = 0;
        regionItem.title = "本地精彩活动";
        regionItem.region = region == null? new RegionPO() : region;
        friendsSection.add(regionItem);
        sections.add(friendsSection);
    }

    /**
     * Section 1 is a single type 1 row, shown in place of region events when no region is known
     * and permission 102 is missing.
     */
    private void addRangeSection() {
        List<ExcitingEventItem> rangeSection = new ArrayList<>(2);
        ExcitingEventItem rangeItem = new ExcitingEventItem();
        rangeItem.type = 1;
        rangeSection.add(rangeItem);
        sections.add(rangeSection);
    }

    /**
     * Section 2 is a single type 2 row, shown when region events are empty in the other cases. It
     * is also put straight into items, so items already holds one row before any load, and a
     * failed first load takes the non-empty branch of updateEmptyState.
     */
    private void addEmptySection() {
        List<ExcitingEventItem> regionSection = new ArrayList<>(2);
        ExcitingEventItem regionItem = new ExcitingEventItem();
        regionItem.type = 2;
        items.add(regionItem);
        regionSection.add(regionItem);
        sections.add(regionSection);
    }

    /**
     * Wraps each DTO as a row and files it by its tag: rangeType 1 becomes type 3 in section 3,
     * and any other value becomes type 4 in section 4. juList must not be null, since it is
     * iterated directly.
     */
    private void appendItems(List<JuInfoDTO> juList) {
        if (juList == null) {
            return;
        }
        for (JuInfoDTO dto : juList) {
            ExcitingEventItem item = new ExcitingEventItem();
            item.type = dto.rangeType == 1? 3 : 4;
            item.rangeType = dto.rangeType;
            item.juInfo = dto;
            if (dto.rangeType == 1) {
                sections.get(3).add(item);
            } else {
                sections.get(4).add(item);
            }
        }
    }

    /**
     * Rebuilds items from sections in display order: banner rows first, then the friends header
     * and range events if any exist, then the region header, then the region events or, when there
     * are none, a single placeholder row. It ends by stopping the refresh spinner and telling the
     * footer whether more pages exist.
     */
    private void refreshItems(boolean hasNextPage) {
        setLoadingState(true);
        if (region != null) {
            // The region header picks up the current region; without one it keeps its placeholder
            // RegionPO.
            sections.get(0).get(1).region = region;
        }
        items.clear();
        if (!CollectionUtils.isEmpty(sections.get(5))) {
            items.addAll(sections.get(5));
        }
        if (!CollectionUtils.isEmpty(sections.get(3))) {
            items.add(sections.get(0).get(0));
            items.addAll(sections.get(3));
        }
        items.add(sections.get(0).get(1));
        if (!CollectionUtils.isEmpty(sections.get(4))) {
            items.addAll(sections.get(4));
        } else {
            // The type 1 row is used when there is neither a region nor permission 102. Otherwise
            // the type 2 row is used, for example when a region is set but its feed came back
            // empty.
            if (region == null && !PermissionManager.getInstance().hasPermission(this, 102)) {
                items.add(sections.get(1).get(0));
            } else {
                items.add(sections.get(2).get(0));
            }
        }
        refreshLayout.setVisibility(View.VISIBLE);
        footer.setHasMore(hasNextPage);
        refreshLayout.setRefreshing(false);
        adapter.refresh();
    }

    /**
     * Called after a failed load. If rows are present, they are redrawn with no further pages; if
     * there are none, the list is hidden and setLoadingState(false) is called.
     */
    private void updateEmptyState() {
        if (!items.isEmpty()) {
            refreshItems(false);
            setLoadingState(true);
        } else {
            refreshLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            footer.setHasMore(true);
            setLoadingState(false);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (items.get(position).type) {
            case 3:
            case 4:
                final JuInfoDTO juInfo = items.get(position).juInfo;
                new JuDetailDialog(this, juInfo.base.id, juInfo.shareId).show();
                break;
            case 5:
                ExcitingEventItem bannerItem = items.get(position);
                if(TextUtils.isEmpty(bannerItem.sourceId)) {
                    RouteProxy.openWebView(this, bannerItem.url);
                } else {
                    new JuDetailDialog(this, bannerItem.sourceId, null).show();
                }
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        switch (items.get(position).type) {
            case 3:
            case 4:
                int[] location = new int[2];
                view.getLocationInWindow(location);
                int menuMaxHeight = getResources().getDimensionPixelOffset(R.dimen.dp_750_120);
                // The menu window, menuMaxHeight tall, is centred on the row's middle, then kept
                // at least half a menu height away from the list's top and bottom. Example: top
                // 40, height 100 and menuMaxHeight 120 give top1 30, which is raised to 60.
                int top1 = view.getTop() + view.getHeight() / 2 - menuMaxHeight / 2;
                int bottom1 = view.getTop() + view.getHeight() / 2 + menuMaxHeight / 2;
                if(top1 < menuMaxHeight / 2) {
                    top1 = menuMaxHeight / 2;
                    bottom1 = top1 + menuMaxHeight;
                } else if(bottom1 > recyclerView.getBottom() - menuMaxHeight/2) {
                    top1 = recyclerView.getBottom() - menuMaxHeight / 2 - menuMaxHeight;
                }
                // Vertical offset from the row's bottom to the menu's top. In the example above,
                // with row bottom 140, it is 60 - 140 = -80, which places the menu above the row's
                // bottom edge.
                int offset = top1 - view.getBottom();
                DropMenu menu = new DropMenu();
                menu.addItem(new DropMenu.MenuItem("不感兴趣"));
                menu.setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_750_300));
                menu.setOffset(getResources().getDimensionPixelOffset(R.dimen.dp_750_225), offset);
                menu.setBackgroundRes(R.drawable.ic_context_menu_bg);
                menu.show(view);
                menu.setOnMenuItemClickListener(new DropMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int index) {
                        switch (index) {
                            case 0:
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("id", items.get(position).juInfo.base.id);
                                RetrofitStore.getInstance().getApiService().provideApi(TimelineApi.class)
                                        .notInterest(params)
                                        .subscribeOn(rx.schedulers.Schedulers.io())
                                        .compose(ResultTransformers.<Void>resultTransformer())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ApiSubscriber<Void>() {
                                            @Override
                                            protected void onSuccess(Void result) {
                                                // position was captured when the menu opened.
                                                // Because event rows are filed by type (3 or 4),
                                                // removed.type is also the index of the section that
                                                // holds the row.
                                                ExcitingEventItem removed = items.remove(position);
                                                sections.get(removed.type).remove(removed);
                                                adapter.notifyRowRemoved(position);
                                            }

                                            @Override
                                            protected void onFailure(String msg) {
                                                showToast(msg);
                                            }
                                        });
                                break;
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadEvents(true, 10, 0, false);
    }

    @Override
    public void onLoadMore() {
        loadEvents(false, 10, lastOffset, false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The city button opens the city chooser with request code 101, which onActivityResult
        // handles.
        if (view.getId() == R.id.text_city) {
            RouteProxy.openChooseCity(this, 101, 2);
            MtaAnalytics.getInstance().trackEvent("Activities_ChangeCityBtn");
        } else if (view.getId() == R.id.btn_action) {
            requestLocationPermission();
        }
    }

    @Override
    protected void onReload2() {
        // Retry after an error: shows loading and reloads everything from the start.
        showLoading();
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen city triggers a reload only if its code differs from the region header's
        // current one. The loop stops at the first type 0 row with a region, which is the region
        // header, since the friends header never has one.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            // region is replaced before the comparison, so the comparison is against the header's
            // previous region, not the field.
            region = (RegionPO) data.getSerializableExtra("selected_region");
            for (ExcitingEventItem item : items) {
                if(item.type == 0 && item.region != null) {
                    if(!region.getCode().equals(item.region.getCode())) {
                        item.region = region;
                        rangeType = 4;
                        // Loads the region feed from offset 0 with regionChanged set, replacing
                        // only the region events; the range events and the banner stay.
                        loadEvents(false, 10, 0, true);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithSlideAnim();
    }
    private void requestLocationPermission() {
        // If the permission is granted, the location is resolved and the region feed is loaded. If
        // it is denied and never-ask-again is not set, a dialog explains how to enable the
        // permission, and button 1 opens the app's settings.
        PermissionManager.getInstance().setOnPermissionRequestListener(new PermissionManager.OnPermissionRequestListener() {
            @Override
            public void onPermissionRequestSucceed(int requestCode) {
                locateAndLoad(false);
            }

            @Override
            public void onPermissionRequestFailed(int requestCode, boolean requested) {
                if (!requested) {
                    String appName = getString(R.string.app_name);
                    new CTDialogFactory.DialogBuilder(activity)
                            .setTitle("无法定位当前位置")
                            .setMessage(getString(R.string.how_to_open_permission, appName, appName, "定位"))
                            .setLeftText("继续使用")
                            .setRightText("去设置")
                            .setListener(new CTDialogFactory.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick(Dialog dialog, int which) {
                                    dialog.dismiss();
                                    if (which == 1) {
                                        AppSystemUtils.openAppSettings(activity);
                                    }
                                }
                            }).create().show();
                }
            }
        });
        PermissionManager.getInstance().requestPermission(this, 102);
    }

    /**
     * Resolves the device location to a region, then loads. The code comes from the fullRegion
     * entry keyed 3 when present, and otherwise from the center's rCode, and it is looked up in
     * the local RegionStore. With refresh the whole list reloads; otherwise only the region feed
     * is loaded from offset 0. On failure only the refresh path still loads, with no region.
     */
    private void locateAndLoad(final boolean refresh) {
        LocationService.getLocation()
                .flatMap(new Func1<CTAddress, Observable<AddressPoiSet>>() {
                    @Override
                    public Observable<AddressPoiSet> call(CTAddress location) {
                        return RetrofitStore.getInstance().getApiService().provideApi(AddressService.class)
                                .location(new ReqLocation(location.getLatitude(), location.getLongitude()))
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .compose(ResultTransformers.<AddressPoiSet>resultTransformer());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AddressPoiSet>() {
                    @Override
                    protected void onSuccess(AddressPoiSet addressPoiSet) {
                        String selectedCityRegionCode;
                        if (addressPoiSet.getCenter().getFullRegion() != null) {
                            selectedCityRegionCode = addressPoiSet.getCenter().getFullRegion().containsKey(3) ?
                                    ((Region) addressPoiSet.getCenter().getFullRegion().get(3)).getCode() : addressPoiSet.getCenter().getrCode();
                        } else {
                            selectedCityRegionCode = addressPoiSet.getCenter().getrCode();
                        }
                        region = RegionStore.getInstance().createDBService().findByCode(selectedCityRegionCode);
                        if (refresh) {
                            onRefresh();
                        } else {
                            loadEvents(false, 10, 0, true);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (refresh) {
                            onRefresh();
                        }
                    }
                });

    }
}
