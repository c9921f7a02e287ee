/*
 * Fragment form of the refreshable list. onCreateView inflates the list layout and takes items
 * from provideItems, or an empty list; initViews then builds the adapter, the footers and an
 * adapter-managed empty layout. This class never loads data itself: pull-to-refresh and load-more
 * are only passed on to an OnRequestListener, and createItemHolder alone supplies the row holders.
 */
package com.velsarix.calltogether.common_library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.R;
import com.velsarix.calltogether.common_library.uiview.baoyz.widget.PullRefreshLayout;
import com.velsarix.calltogether.common_library.uiview.rv.LoadMoreFooter;
import com.velsarix.calltogether.common_library.uiview.rv.PullUpLoader;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRefreshListFragment<T> extends ToastFragment
        implements PullRefreshLayout.OnRefreshListener, PullUpLoader.OnLoadListener {

    protected List<T> items;
    private RecyclerView recyclerView;
    protected RecyclerViewAdapter<T> adapter;
    private PullRefreshLayout refreshLayout;
    private LoadMoreFooter loadMoreFooter;
    private OnRequestListener requestListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        // This runs each time the view is created, so after the view is recreated the list is
        // rebuilt from the subclass.
        items = provideItems();
        if (items == null)
            items = new ArrayList<>();
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        root.findViewById(R.id.abs_container).setBackgroundResource(R.color.unit_color_bg);
        recyclerView = (RecyclerView) root.findViewById(R.id.list_view);
        refreshLayout = (PullRefreshLayout) root.findViewById(R.id.pullLayout);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerViewAdapter<T>(getContext(), items, recyclerView) {
            @Override
            public RecyclerViewHolder onCreateItemHolder(Context context, ViewGroup parent, int viewType) {
                // There is no null fallback as in the activity version, and viewType is ignored,
                // so every row uses the same kind of holder.
                return AbstractRefreshListFragment.this.createItemHolder(context);
            }
        };
        // Called before the footers and the empty layout are set and before the adapter is
        // attached.
        onListReady();
        // isRefreshEnabled's default reads refreshLayout, so this check must stay after
        // refreshLayout is looked up.
        if (isRefreshEnabled())
            refreshLayout.setOnRefreshListener(this);
        Space space = new Space(getContext());
        space.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.bottom_height));
        adapter.addFooterView(space, "footer_space");
        if (isLoadMoreEnabled()) {
            loadMoreFooter = LoadMoreFooter.create(recyclerView, this);
            adapter.addLoadMoreFooter(loadMoreFooter, "footer_tag");
        }
        // The empty state is left to the adapter through view_empty, rather than toggled by hand
        // as the activity version does.
        adapter.setEmptyLayout(R.layout.view_empty);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
    }

    /**
     * Returns a new divider view on each call, dp_750_40 high, with the unit_color_bg background.
     */
    public View createDivider() {
        TextView view = new TextView(getContext());
        view.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        view.setHeight(getResources().getDimensionPixelOffset(R.dimen.dp_750_40));
        view.setBackgroundResource(R.color.unit_color_bg);
        return view;
    }

    /**
     * 创建列表item的ViewHolder
     *
     * @param context 父view的context
     */
    public abstract RecyclerViewHolder<T> createItemHolder(Context context);

    public void onListReady() {

    }

    /**
     * 子类是否配置列表的下拉刷新，默认否
     *
     * @return 配置布尔值
     */
    public boolean isRefreshEnabled() {
        // The default also switches the pull gesture off, so calling it is not free of side
        // effects. An override that returns true leaves the gesture enabled.
        refreshLayout.setRefreshEnable(false);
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
     * 下拉刷新时候调用此方法
     */
    @Override
    public void onRefresh() {
        // Passed on only when a listener is set; otherwise the gesture has no effect here.
        if (requestListener != null)
            requestListener.onRefresh();
    }

    /**
     * 上拉加载更多时候调用此方法
     */
    @Override
    public void onLoadMore() {
        if (requestListener != null)
            requestListener.onLoadMore();
    }

    /**
     * Receives the two gestures with no paging arguments, so the implementer tracks its own
     * offsets and page size.
     */
    public interface OnRequestListener {

        /**
         * 下拉刷新时候调用此方法
         */
        void onRefresh();

        /**
         * 上拉加载更多时候调用此方法
         */
        void onLoadMore();

    }

}
