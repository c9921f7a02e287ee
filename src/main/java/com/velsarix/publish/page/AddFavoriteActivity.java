/*
 * Screen where the user edits the categories they like. onCreate reads the user's like list from
 * UserSession and requests all categories. When the categories arrive they are cached, the
 * favourites grid is rebuilt, and a tab pager is set up with one CategoryFragment per category.
 * Picking a sub-item in a fragment adds it through the server, a delete button in the grid removes
 * it, and a category search screen can also be opened. Every successful change rebuilds the grid,
 * passes the categories back into the fragments and sets RESULT_OK for the caller.
 */
package com.velsarix.publish.page;

import android.app.Activity;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.model.CategoryItem;
import com.velsarix.calltogether.common_library.model.CategoryParent;
import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.common_library.router.RouteProxy;
import com.velsarix.calltogether.common_library.uiview.CustomSearchView;
import com.velsarix.calltogether.common_library.uiview.PageSlidingTabStrip;
import com.velsarix.calltogether.common_library.uiview.WrapContentHeightViewPager;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerItemDecoration;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.cathe.CategoryCache;
import com.velsarix.calltogether.coredata.network.api.ExplorerService;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.publish.R;
import com.velsarix.uiview.dialog.CategoryFragment;
import com.velsarix.uiview.dialog.CategoryItem2;
import com.velsarix.uiview.dialog.CategoryViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route("AddFavoriteActivity")
public class AddFavoriteActivity extends BaseActivity implements CategoryFragment.OnSelectListener {
    @BindView(R.id.search_view)
    CustomSearchView customSearchView;
    @BindView(R.id.view_pager)
    WrapContentHeightViewPager mViewPager;
    @BindView(R.id.favorite_list)
    RecyclerView favoriteGridView;
    @BindView(R.id.page_strip)
    PageSlidingTabStrip mTabStrip;

    /**
     * Cells shown in the grid. The adapter is given this same list, so refreshGrid clears and
     * refills it in place and never replaces it.
     */
    private List<CategoryItem2> gridItems;
    /**
     * The user's favourite sub-items, taken from UserSession in onCreate; adds and removes change
     * this list only after the server confirms them.
     */
    private List<CategorySubItem> favoriteItems;
    private RecyclerViewAdapter<CategoryItem2> gridAdapter;
    /**
     * Fragments created by the pager adapter, keyed by page position, so that refreshFragments can
     * reach the ones already built.
     */
    private HashMap<Integer, CategoryFragment> fragments = new HashMap<>();
    /**
     * Top-level categories from the server, with one tab and one fragment per entry in this order.
     */
    private List<CategoryItem> categories = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_addfavorite);
        setTitleRes(R.string.my_interesting);
        ButterKnife.bind(this);

        customSearchView.setActive(false);
        customSearchView.setSearchText(getString(R.string.search_category_hint));
        customSearchView.setOnClickListener(this);

        // When the user has no like list yet, an empty one is created and also stored on the user
        // through setLike, so the rest of the screen never sees null.
        favoriteItems = UserSession.getInstance().getUser().getLike();
        if (favoriteItems == null) {
            favoriteItems = new ArrayList<>();
            UserSession.getInstance().getUser().setLike(favoriteItems);
        }

        showLoading();
        loadCategories();
    }

    private void loadCategories() {
        RetrofitStore.getInstance().getApiService()
                .provideApi(ExplorerService.class)
                .allCategory()
                .subscribeOn(Schedulers.io())
                .compose(ResultTransformers.listResultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<CategoryItem>>(this, false) {
                    @Override
                    protected void onSuccess(List<CategoryItem> data) {
                        setLoadingState(true);
                        // The cache is filled first because addFavorite2 later looks up the parent
                        // category of each new item through CategoryCache.
                        CategoryCache.getInstance().setCategoryItems(data);
                        categories = data;
                        // refreshGrid runs before setupViews so that gridItems exists when the
                        // grid adapter is built around it.
                        refreshGrid();
                        setupViews();
                    }

                    @Override
                    protected void onFailure(String error) {
                        // On failure the pager and grid are left without adapters, and the error
                        // text is shown as a toast.
                        showToast(error);
                        setLoadingState(false);
                    }
                });
    }

    private void setupViews() {
        // The tab colour starts as the link colour and is replaced by the first category's
        // nameColor when any category exists, matching page 0, which is selected below; nameColor
        // must be a string Color.parseColor accepts, such as "#FF8800".
        int tabColor = this.getResources().getColor(R.color.text_link_color);
        if (!CollectionUtils.isEmpty(categories)) {
            tabColor = Color.parseColor(categories.get(0).getNameColor());
        }
        mViewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager()));
        // Keeps every page alive: with 5 categories the limit is 5, and with 0 or 1 it is 1.
        mViewPager.setOffscreenPageLimit(categories.size() > 1 ? categories.size() : 1);
        mViewPager.setCurrentItem(0);

        mTabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.dp_750_4));
        mTabStrip.setIndicatorColor(tabColor);
        mTabStrip.setUnderlineColorResource(R.color.unit_color_bg);
        mTabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.divider));
        mTabStrip.setDividerColorResource(android.R.color.transparent);
        mTabStrip.setTextSize(getResources().getDimensionPixelOffset(R.dimen.size_big));
        mTabStrip.setNormalTextColor(getResources().getColor(R.color.text_light_gray));
        mTabStrip.setSelectTextColor(tabColor);
        mTabStrip.setTextBold(true);

        mTabStrip.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recolours the indicator and the selected tab text with the chosen category's
                // nameColor, so each tab shows its own colour.
                int tabColor = Color.parseColor(categories.get(position).getNameColor());
                mTabStrip.setIndicatorColor(tabColor);
                mTabStrip.setSelectTextColor(tabColor);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        favoriteGridView.addItemDecoration(new RecyclerItemDecoration.Builder().build());
        // Favourites are laid out three per row; for example, 5 favourites plus the blank cell
        // fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        favoriteGridView.setLayoutManager(gridLayoutManager);
        gridAdapter = new RecyclerViewAdapter<CategoryItem2>(this, gridItems, favoriteGridView) {
            @Override
            public RecyclerViewHolder createHolder(Context context, ViewGroup viewGroup, int i) {
                // Every cell uses CategoryViewHolder and is given this activity; onClick expects a
                // delete button to carry the CategorySubItem of its cell as the view tag.
                return new CategoryViewHolder(viewGroup, AddFavoriteActivity.this);
            }

        };
        favoriteGridView.setAdapter(gridAdapter);
    }

    /**
     * Rebuilds the cells from favoriteItems. Each cell carries the item name, the parent's
     * nameColor in code and nameBgColor in description, the sub-item itself and a selected flag.
     * Every favourite therefore needs a non-null parent, which addFavorite2 sets before adding.
     */
    private void refreshGrid() {
        if (gridItems == null) {
            gridItems = new ArrayList<>();
        }
        gridItems.clear();
        for (CategorySubItem item : favoriteItems) {
            CategoryItem2 cat = new CategoryItem2();
            cat.setName(item.getName());
            cat.setCode(item.parent.nameColor);
            cat.setDescription(item.parent.nameBgColor);
            cat.setSubItem(item);
            cat.setSelected(true);
            gridItems.add(cat);
        }
        // an empty trailing cell while fewer than nine cells are shown
        if (gridItems.size() < 9) {
            gridItems.add(new CategoryItem2());
        }
        // The adapter is null until setupViews runs, and the first call here, from the category
        // load, comes before that.
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes each cached fragment the category at its position again after the favourites change;
     * key i in the map matches categories.get(i).
     */
    private void refreshFragments() {
        for (int i = 0 ; i< fragments.size() ; i++) {
            fragments.get(i).setCategory(categories.get(i));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.search_view) {
            // Request code 101 is the one onActivityResult checks before refreshing on return from
            // the search screen.
            RouteProxy.openSearchCategory(this, 101, 0);
            openWithFadeAnim();
        } else if (v.getId() == R.id.img_delete) {
            // The delete button's tag must hold the CategorySubItem of its cell.
            CategorySubItem item = (CategorySubItem) v.getTag();
            removeFavorite(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return for request 101 refreshes. The grid is rebuilt from
        // favoriteItems without reading data, and setResult(-1) passes RESULT_OK, whose value is
        // -1, on to this screen's caller.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                refreshGrid();
                refreshFragments();
                setResult(-1);
            }
        }
    }

    private void addFavorite2(CategorySubItem item) {
        // At most 21 favourites: with 20, the request is sent and the count reaches 21, after
        // which every further pick only shows the limit toast. The check uses the local list
        // before any request is made.
        if (favoriteItems.size() >= 21) {
            showToastRes(R.string.set_category_limit);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            // The server identifies the favourite by the sub-item id alone.
            params.put("id", item.getId());
            RetrofitStore.getInstance().getApiService().provideApi(UserService.class)
                    .addFavorite(params)
                    .subscribeOn(Schedulers.io())
                    .compose(ResultTransformers.resultTransformer())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Object>(this, true) {
                        @Override
                        protected void onSuccess(Object data) {
                            // A new parent takes the colours of the cached top-level category so
                            // refreshGrid can read item.parent for the new cell. This relies on
                            // CategoryCache having been filled by loadCategories.
                            item.parent = new CategoryParent();
                            CategoryItem parent = CategoryCache.getInstance().findParentCategory(item);
                            item.parent.nameColor = parent.getNameColor();
                            item.parent.nameBgColor = parent.getNameBgColor();
                            favoriteItems.add(item);
                            refreshGrid();
                            refreshFragments();
                            setResult(-1);
                        }

                        @Override
                        protected void onFailure(String error) {
                            showToast(error);
                        }
                    });
        }
    }

    private void removeFavorite(CategorySubItem item) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", item.getId());
        RetrofitStore.getInstance().getApiService().provideApi(UserService.class)
                .deleteFavorite(params)
                .subscribeOn(Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object data) {
                        // Removed only after the server confirms; List.remove matches by equals,
                        // so the item taken from the cell must equal an entry in favoriteItems.
                        favoriteItems.remove(item);
                        refreshGrid();
                        refreshFragments();
                        setResult(-1);
                    }

                    @Override
                    protected void onFailure(String error) {
                        showToast(error);
                    }
                });
    }

    /**
     * Called by CategoryFragment when the user picks a sub-item: a pick always adds, and removal
     * goes only through the grid.
     */
    @Override
    public void onClickItem(CategorySubItem item) {
        addFavorite2(item);
    }

    /**
     * Pager adapter over categories: the page count and tab titles come from the list, and each
     * page's fragment is created once and then reused from the fragments map.
     */
    class CategoryPagerAdapter extends FragmentPagerAdapter {
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment gets argument type 1, its category and this activity as selection
            // listener; later requests for the same position return the same instance.
            CategoryFragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment = new CategoryFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                fragment.setArguments(bundle);
                fragment.setCategory(categories.get(position));
                fragment.setOnSelectListener(AddFavoriteActivity.this);
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fragment restored by the fragment manager is returned without getItem, so it gets
            // its category and this activity as listener here too.
            CategoryFragment fragment = (CategoryFragment) super.instantiateItem(container, position);
            if (fragments.get(position) != fragment) {
                fragment.setCategory(categories.get(position));
                fragment.setOnSelectListener(AddFavoriteActivity.this);
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }
    }
}
