/*
 * Bottom sheet that lets the user pick a category from a tabbed pager of all categories, a
 * three-column grid of frequently used categories, or a separate search screen. onCreateView binds
 * the scroll, loading and close views and starts loadCategories, which refreshes the category
 * cache from the server and then chains into loadUsuallyCategories. Only when that second request
 * finishes are the grid and pager built and the loading view replaced. Each pick path (pager
 * fragment callback, grid click, search result) ends in onItemChosen, which dismisses the sheet
 * and hands the CategorySubItem to the OnEventListener. Both requests share one
 * CompositeSubscription that is cleared when the view is destroyed.
 */
package com.velsarix.uiview.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.base.BottomDialogFragment;
import com.velsarix.calltogether.common_library.mta.MtaAnalytics;
import com.velsarix.calltogether.common_library.model.CategoryItem;
import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.common_library.model.SearchCategoryItem;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.CustomSearchView;
import com.velsarix.calltogether.common_library.uiview.LoadingView;
import com.velsarix.calltogether.common_library.uiview.ObservableScrollView;
import com.velsarix.calltogether.common_library.uiview.PageSlidingTabStrip;
import com.velsarix.calltogether.common_library.uiview.WrapContentHeightViewPager;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerItemDecoration;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.cathe.CategoryCache;
import com.velsarix.calltogether.coredata.network.api.ExplorerService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.uiview.R;
import com.velsarix.uiview.FloatTopRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseCategoryDialog extends BottomDialogFragment implements View.OnClickListener
        , OnItemClickListener, CategoryFragment.OnSelectListener {

    private FloatTopRelativeLayout rootLayout;

    // 搜索
    private CustomSearchView searchView;
    private ImageView closeButton;

    // 分类
    private WrapContentHeightViewPager categoryPager;
    private PageSlidingTabStrip tabStrip;
    private List<CategoryItem> categoryItems;
    /**
     * Holds the category and frequent-category requests so onDestroyView can drop them together.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    private ObservableScrollView scrollView;
    private LoadingView loadingView;
    private View bgView;
    /**
     * Unscrolled tops of the close button and background, captured once in setupViews; scroll
     * offsets are subtracted from these.
     */
    private int closeButtonTop;
    private int bgViewTop;
    /**
     * Largest distance in pixels the close button may move up while scrolling; the background has
     * no such cap.
     */
    private int scrollLimit;

    // 常用分类
    private RecyclerView usuallyRecyclerView;
    private TextView usuallyTitleView;
    /**
     * Grid data built from the frequent-category response, each entry carrying its parent's name
     * color in code and background color in description.
     */
    private List<CategoryItem2> usuallyItems;
    private RecyclerViewAdapter<CategoryItem2> usuallyAdapter;

    // region callback
    private OnEventListener eventListener;

    /**
     * Optional; with no listener set, a pick still dismisses the sheet but is otherwise dropped.
     */
    public void setOnEventListener(OnEventListener l) {
        eventListener = l;
    }

    public interface OnEventListener {
        void onChooseItem(CategorySubItem item);
    }
    // endregion

    private HashMap<Integer, CategoryFragment> fragmentCache = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates the sheet layout; most child views are looked up later in setupViews and
        // setupUsuallyList, once data has arrived.
        rootLayout = (FloatTopRelativeLayout) inflater.inflate(R.layout.dialog_choose_category,
                container);

        scrollView = (ObservableScrollView) rootLayout.findViewById(R.id.scrollView);
        loadingView = (LoadingView) rootLayout.findViewById(R.id.loading_view);
        closeButton = (ImageView) rootLayout.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
        // Network work starts here, so the content stays hidden behind the loading view until
        // loadUsuallyCategories finishes.
        loadCategories();
        return rootLayout;
    }

    private void loadCategories(){

        // Starts from the cached list; the server refresh below runs only when the cache returns a
        // non-null list, otherwise control goes straight to the frequent-category step.
        categoryItems = CategoryCache.getInstance().getCategoryItemsCopy();
        loadingView.showLoading();
        scrollView.setVisibility(View.GONE);
        if (categoryItems != null) {
            subscriptions.add(RetrofitStore.getInstance().getApiService().provideApi(ExplorerService.class)
                    .allCategory().subscribeOn(rx.schedulers.Schedulers.io()).compose(ResultTransformers.<CategoryItem>listResultTransformer())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<List<CategoryItem>>() {
                        @Override
                        protected void onSuccess(List<CategoryItem> data) {
                            // The cache is updated first so categoryItems and later readers of
                            // CategoryCache see the same server list; the frequent-category
                            // request is chained only after this succeeds.
                            CategoryCache.getInstance().setCategoryItems(data);
                            categoryItems = CategoryCache.getInstance().getCategoryItemsCopy();

                            loadUsuallyCategories();
                        }

                        @Override
                        protected void onFailure(String message) {
                            // The toast shows the server message and setLoading(true) puts up the
                            // reload state, whose reload reruns loadCategories from the start.
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            setLoading(true);
                        }
                    }));
        } else {
            loadUsuallyCategories();
        }
    }

    /**
     * Binds search, pager, tab strip and scroll behaviour; categoryItems must be set, since the
     * pager count, offscreen limit and tab colors all read from it.
     */
    private void setupViews(View view) {
        // 搜索
        searchView = (CustomSearchView) view.findViewById(R.id.search_view);
        searchView.setActive(false);
        searchView.setSearchText(getContext().getString(R.string.search_category_hint));
        searchView.setOnClickListener(this);

        // 第一项颜色
        categoryPager = (WrapContentHeightViewPager) view.findViewById(R.id.category_view_pager);
        tabStrip = (PageSlidingTabStrip) view.findViewById(R.id.page_strip);
        // Tab color defaults to the link color and is replaced by the first category's color
        // string, which Color.parseColor must accept, e.g. "#RRGGBB".
        int firstColor = getContext().getResources().getColor(R.color.text_link_color);
        if (!CollectionUtils.isEmpty(categoryItems)) {
            firstColor = Color.parseColor(categoryItems.get(0).getNameColor());
        }
        // viewpager
        categoryPager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager()));
        // Keeps every page alive: with 5 categories the limit is 5, and with 0 or 1 it stays at 1.
        categoryPager.setOffscreenPageLimit(categoryItems.size() > 1 ? categoryItems.size() : 1);
        categoryPager.setCurrentItem(0);

        // tabstrip
        tabStrip.setIndicatorHeight(getContext().getResources().getDimensionPixelSize(R.dimen.dp_750_4));
        tabStrip.setIndicatorColor(firstColor);
        tabStrip.setUnderlineColorResource(R.color.unit_color_bg);
        tabStrip.setUnderlineHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.divider));
        tabStrip.setDividerColorResource(android.R.color.transparent);
        tabStrip.setTextSize(getContext().getResources().getDimensionPixelOffset(R.dimen.size_big));
        tabStrip.setNormalTextColor(getContext().getResources().getColor(R.color.text_light_gray));
        tabStrip.setSelectTextColor(firstColor);
        tabStrip.setTextBold(true);
        // Attached after the strip is styled, binding it to the pager whose adapter is already
        // set.
        tabStrip.setViewPager(categoryPager);

        categoryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page restyles the indicator and selected tab text with its own
                // category color, matching the first-page setup above.
                int color = Color.parseColor(categoryItems.get(position).getNameColor());
                tabStrip.setIndicatorColor(color);
                tabStrip.setSelectTextColor(color);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bgView = view.findViewById(R.id.id_bg);
        // 背景和关闭按钮随滚动上移，关闭按钮最多移动scrollLimit
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // The background moves up by the full scroll offset, while the close button moves
                // by min(y, scrollLimit): with scrollLimit at 80 px, y = 40 lifts it 40 px and y =
                // 300 lifts it 80 px.
                bgView.setTop(bgViewTop - y);
                int top = scrollLimit > y ? y : scrollLimit;
                closeButton.setTop(closeButtonTop - top);
                rootLayout.setNeedLayout(false);
            }
        });
        // Baselines are captured only while closeButtonTop is still 0, so later calls of
        // setupViews keep the original unscrolled positions instead of already-shifted ones.
        if (closeButtonTop == 0) {
            closeButtonTop = closeButton.getTop();
            bgViewTop = bgView.getTop();
        }
        scrollLimit = getResources().getDimensionPixelOffset(R.dimen.dp_750_110);

        // 向下滑动时关闭
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float downY = scrollView.getFirstTouchY();
                        float moveY = event.getY();
                        // A close button above its baseline means the content is scrolled, so the
                        // downward drag belongs to the scroll and must not close the sheet.
                        if (closeButton.getTop() < closeButtonTop) {
                            break;
                        }
                        // A downward drag of more than 350 px from the first touch dismisses; e.g.
                        // first touch at y 100 and current y 460 gives 360, which closes.
                        if ((int)(moveY - downY) > 350) {
                            dismiss();
                            break;
                        }
                    default:
                        break;
                }
                // Returning false leaves the event to the scroll view, so normal scrolling keeps
                // working alongside this check.
                return false;
            }
        });
    }

    private void setupUsuallyList(){
        usuallyRecyclerView = (RecyclerView) rootLayout.findViewById(R.id.rcv_usually);
        usuallyTitleView = (TextView) rootLayout.findViewById(R.id.tv_usually_title);
        usuallyTitleView.setVisibility(View.VISIBLE);
        usuallyRecyclerView.setVisibility(View.VISIBLE);

        /* 设置item的间距 */
        usuallyRecyclerView.addItemDecoration(new RecyclerItemDecoration.Builder().build());

        // Three columns; auto-measure lets the grid size to its content inside the outer scroll
        // view.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSmoothScrollbarEnabled(true);

        gridLayoutManager.setAutoMeasureEnabled(true);
        usuallyRecyclerView.setLayoutManager(gridLayoutManager);

        // The adapter is built over usuallyItems, which loadUsuallyCategories fills after this
        // runs and then notifies.
        usuallyAdapter = new RecyclerViewAdapter<CategoryItem2>(getContext(),
                usuallyItems, usuallyRecyclerView){
            @Override
            public RecyclerViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
                return new CategoryViewHolder(parent);
            }
        };
        usuallyRecyclerView.setAdapter(usuallyAdapter);
        // Grid taps arrive in onItemClick with the adapter position, which indexes usuallyItems.
        usuallyAdapter.setOnItemClickListener(this);
    }

    private void loadUsuallyCategories(){
        // Created once here; usuallyItems is never reassigned afterwards, only cleared and
        // refilled.
        if (usuallyItems == null) {
            usuallyItems = new ArrayList<>();
        }

        subscriptions.add(RetrofitStore.getInstance().getApiService().provideApi(ExplorerService.class)
                .usuallyCategory().subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<SearchCategoryItem>listResultTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<SearchCategoryItem>>() {
                    @Override
                    protected void onSuccess(List<SearchCategoryItem> data) {

                        // Views are built before the list is filled, so the adapter is notified at
                        // the end of this callback.
                        setupUsuallyList();
                        setupViews(rootLayout);
                        setLoading(false);

                        // Clearing first makes a reload replace the previous grid entries rather
                        // than append to them.
                        usuallyItems.clear();
                        for(SearchCategoryItem searchCategoryItem: data){
                            CategoryItem2 item = new CategoryItem2();
                            item.setName(searchCategoryItem.getName());

                            CategorySubItem subItem = new CategorySubItem();
                            subItem.setId(searchCategoryItem.getId());
                            subItem.setName(searchCategoryItem.getName());

                            // The parent category's name color and background color travel in code
                            // and description; getParent() must be non-null for every entry.
                            item.setCode(searchCategoryItem.getParent().getNameColor());
                            item.setDescription(searchCategoryItem.getParent().getNameBgColor());

                            item.setSubItem(subItem);

                            usuallyItems.add(item);
                        }

                        if (usuallyAdapter != null) {
                            usuallyAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // A failed frequent-category request still builds the pager and an empty
                        // grid and clears loading; only a failed first request shows the error
                        // state.
                        setupUsuallyList();
                        setupViews(rootLayout);
                        setLoading(false);
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_close) {
            dismiss();
        } else if (view.getId() == R.id.search_view) {
            // 103 is the request code matched in onActivityResult, where the search screen's pick
            // comes back.
            RouteProxy.openSearchCategoryFromFragment(this, 103, 1);
            ((BaseActivity)getActivity()).openWithFadeAnim();
            MtaAnalytics.getInstance().trackEvent("Sponsor_CategorySearchInput");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return with data is handled; a cancelled search leaves the sheet open.
        if (requestCode == 103 &&
                resultCode == Activity.RESULT_OK && data != null) {
            // The search screen returns the pick as a serializable "sub_item" extra, which then
            // takes the same path as a direct tap.
            CategorySubItem item = (CategorySubItem) data.getSerializableExtra("sub_item");
            onItemChosen(item);
            ((BaseActivity)getActivity()).setDarkHoverLevel(0);
        }
    }

    // region select item
    @Override
    public void onClickItem(CategorySubItem item) {
        onItemChosen(item);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        onItemChosen(usuallyItems.get(position).getSubItem());
    }

    /**
     * Dismisses before notifying, so the listener runs with the sheet already closing.
     */
    private void onItemChosen(CategorySubItem item) {
        dismiss();
        if (eventListener != null) {
            eventListener.onChooseItem(item);
        }
    }
    // endregion

    private void setLoading(boolean isError) {

        // isError chooses between content and error state; the loading view gets the inverted
        // flag, and the close button is shown in both cases so the sheet can be closed.
        scrollView.setVisibility(isError ? View.INVISIBLE : View.VISIBLE);
        loadingView.showException(!isError);
        closeButton.setVisibility(View.VISIBLE);
        if (isError) {
            // Reload restarts the whole chain from loadCategories.
            loadingView.setOnReloadListener(new LoadingView.OnReloadListener() {
                @Override
                public void onReload() {
                    loadCategories();
                }
            });
        }
    }

    /**
     * Pages come straight from categoryItems, and the tab strip shows each category's name as its
     * title.
     */
    class CategoryPagerAdapter extends FragmentPagerAdapter {

        CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are kept per position in fragmentCache so each category page is built
            // once; the last page is flagged via position == getCount() - 1, e.g. position 3 of 4.
            CategoryFragment fragment =  fragmentCache.get(position);
            if (fragment == null) {
                fragment = new CategoryFragment();
                Bundle args = new Bundle();
                args.putInt("type", 0);
                fragment.setArguments(args);
                fragment.updateCategory(categoryItems.get(position),
                        position == getCount() - 1);

                fragment.setOnSelectListener(ChooseCategoryDialog.this);
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return categoryItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryItems.get(position).getName();
        }
    }

    @Override
    public void onDestroyView() {
        // Drops pending requests, whose callbacks use getContext() and the views.
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resets the host's dark overlay level only when it is a BaseActivity, then lets the base
        // class finish dismissing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setDarkHoverLevel(0);
        }
        super.onDismiss(dialog);
    }
}
