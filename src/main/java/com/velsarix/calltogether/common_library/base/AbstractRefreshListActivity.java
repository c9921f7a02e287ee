/*
 * Base activity showing one vertical RecyclerView, with optional pull-to-refresh and a load-more
 * footer. onCreate takes the rows from provideItems, or an empty list, and initViews builds the
 * adapter, footers and gesture hooks once. Both gestures end in loadData with a page size of 20.
 * The subclass loads the data and updates items, then calls finishLoading to stop the spinners and
 * setLoadingState to choose between the list, the empty view and the error view.
 */
package com.velsarix.calltogether.common_library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.R;
import com.velsarix.calltogether.common_library.uiview.ExceptionLayout;
import com.velsarix.calltogether.common_library.uiview.baoyz.widget.PullRefreshLayout;
import com.velsarix.calltogether.common_library.uiview.rv.LoadMoreFooter;
import com.velsarix.calltogether.common_library.uiview.rv.PullUpLoader;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持列表的页面
 */

public abstract class AbstractRefreshListActivity<T> extends BaseActivity implements PullRefreshLayout.OnRefreshListener,
        PullUpLoader.OnLoadListener {

    protected RecyclerView recyclerView;
    protected PullRefreshLayout refreshLayout;
    protected List<T> items;
    protected RecyclerViewAdapter<T> adapter;
    protected LinearLayout container;
    protected ExceptionLayout emptyLayout;
    private LoadMoreFooter loadMoreFooter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes through BaseActivity's override, so the list layout is inflated into that
        // class's content container.
        setContentView(R.layout.fragment_list);
        // This runs inside onCreate after super.onCreate, so it cannot rely on fields a subclass
        // sets later in its own onCreate.
        items = provideItems();
        if (items == null)
            items = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null)
            recyclerView.addItemDecoration(decoration);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.pullLayout);
        // Read once during setup. When it is disabled, the pull gesture itself is switched off
        // rather than just left without a listener.
        if (isRefreshEnabled())
            refreshLayout.setOnRefreshListener(this);
        else {
            refreshLayout.setRefreshEnable(false);
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerViewAdapter<T>(this, items, recyclerView) {
            @Override
            public RecyclerViewHolder onCreateItemHolder(Context context, ViewGroup parent, int viewType) {
                // createItemHolder takes precedence. Only when it returns null does
                // createViewHolder receive the parent and viewType, which lets a list have several
                // row types.
                RecyclerViewHolder<T> itemHolder = AbstractRefreshListActivity.this.createItemHolder(context);
                if (itemHolder == null)
                    itemHolder = AbstractRefreshListActivity.this.createViewHolder(context, parent, viewType);
                return itemHolder;
            }

            @Override
            protected int getViewType(int position) {
                return AbstractRefreshListActivity.this.getItemType(position);
            }
        };
        // Runs after the adapter is built but before the footers are added and the adapter is
        // attached to the RecyclerView.
        onListReady();
        Space space = new Space(this);
        space.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.bottom_height));
        adapter.addFooterView(space, "footer_space");
        if (isLoadMoreEnabled()) {
            loadMoreFooter = LoadMoreFooter.create(recyclerView, this);
            adapter.addLoadMoreFooter(loadMoreFooter, "footer_tag");
        }
        recyclerView.setAdapter(adapter);
        adapter.refresh();
        // These are looked up after setup, so they are still null when onListReady runs.
        emptyLayout = (ExceptionLayout) findViewById(R.id.pull_empty_layout);
        container = (LinearLayout) findViewById(R.id.abs_container);
    }

    /**
     * Returns a new divider view on each call, dp_750_40 high, with the unit_color_bg background.
     */
    protected TextView createDivider() {
        TextView view = new TextView(this);
        view.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        view.setHeight(getResources().getDimensionPixelOffset(R.dimen.dp_750_40));
        view.setBackgroundResource(R.color.unit_color_bg);
        return view;
    }

    /**
     * 创建列表item的ViewHolder
     *
     * @param context 上下文
     * @return 返回null时，改用createViewHolder方法创建
     */
    public abstract RecyclerViewHolder<T> createItemHolder(Context context);

    public void onListReady() {

    }

    /**
     * RecyclerView
     *
     * @param position item的位置
     */
    protected int getItemType(int position) {
        // Passed to createViewHolder as viewType. The default of 0 gives every row the same type.
        return 0;
    }

    /**
     * 自定义分割线
     */
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * 子类是否配置列表的下拉刷新，默认否
     *
     * @return 配置布尔值
     */
    public boolean isRefreshEnabled() {
        return false;
    }

    /**
     * 子类是否配置列表的上拉加载更多，默认否
     *
     * @return 配置布尔值
     */
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * 把子类数据赋值给items
     */
    public abstract List<T> provideItems();


    /**
     * 列表如果存在多种布局类型，你需要重写此方法，根据该方法返回的viewType来创建不同的ViewHolder
     *
     * @param parent   父view
     * @param viewType item类型
     */
    public RecyclerViewHolder<T> createViewHolder(Context context, ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * 下拉刷新时候调用此方法
     */
    @Override
    public void onRefresh() {
        // A refresh asks for the first page: 20 items from offset 0.
        loadData(true, 20, 0);
    }

    /**
     * 上拉加载更多时候调用此方法
     */
    @Override
    public void onLoadMore() {
        // The offset is the current item count. With 40 items loaded, the next request asks for 20
        // items from offset 40.
        loadData(false, 20, items.size());
    }

    /**
     * 获取列表数据的方法，子类实现
     *
     * @param isRefresh 是否刷新(或加载)
     * @param count     介于大部分分页赋值，可以根据自己需求修改
     * @param offset    分页加载的偏移量
     */
    public void loadData(boolean isRefresh, int count, int offset) {
    }

    /**
     * 数据加载完成后调用此方法
     *
     * @param isHasData 是否还有更多数据
     */
    public void finishLoading(boolean isHasData) {
        // Tells the footer whether more pages exist and stops the pull spinner, whichever gesture
        // started the load.
        loadMoreFooter.setHasMore(isHasData);
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onReload2() {
        // Retry from the error view: show the loading view again and reload the first page.
        showLoading();
        onRefresh();
    }

    @Override
    protected void setLoadingState(boolean isLoadingSucceed) {
        // A failed load still counts as success while items are present, so the existing list
        // stays visible instead of the error view. For example, a load-more failure with 40 rows
        // passes true up to BaseActivity.
        super.setLoadingState(isLoadingSucceed || !CollectionUtils.isEmpty(items));
        if (!CollectionUtils.isEmpty(items)) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else if (isLoadingSucceed) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
