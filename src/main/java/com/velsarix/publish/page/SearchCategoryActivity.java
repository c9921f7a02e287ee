/*
 * Searches categories by keyword and, depending on the int extra type, either returns one picked
 * sub-item or toggles it as a favourite. search maps server items into CategoryInfo rows that
 * carry a CategorySubItem. In the default mode each row's enabled flag mirrors CategoryCache's
 * liked state. addFavorite and removeFavorite call the server, then update the user's like list in
 * UserSession, the row flag and the result code together so the caller sees the change.
 */
package com.velsarix.publish.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseSearchActivity;
import com.velsarix.calltogether.common_library.model.CategoryItem;
import com.velsarix.calltogether.common_library.model.CategoryParent;
import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.common_library.model.SearchCategoryItem;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.cathe.CategoryCache;
import com.velsarix.calltogether.coredata.network.api.ExplorerService;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.publish.R;
import com.velsarix.publish.model.CategoryInfo;
import com.velsarix.publish.viewholder.SearchCategoryItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

@Route("SearchCategoryActivity")
public class SearchCategoryActivity extends BaseSearchActivity<CategoryInfo> implements OnItemClickListener {

    /**
     * Read from the extra type with a default of 0. A value of 1 makes a tap return the sub-item;
     * any other value makes a tap toggle the favourite.
     */
    private int pickType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.setOnItemClickListener(this);
        searchView.setSearchEditHint(getString(R.string.search_category_hint));
        pickType = getIntent().getIntExtra("type", 0);
    }


    @Override
    protected List<CategoryInfo> loadItems() {

        // There is no initial list; rows come only from keyword searches.
        return null;
    }

    @Override
    protected RecyclerViewHolder<CategoryInfo> createViewHolder(Context context) {
        return new SearchCategoryItemViewHolder(context);
    }

    @Override
    protected Observable<List<CategoryInfo>> search2(String keyword) {
        HashMap<String, Object> params = new HashMap<>();
        // The keyword is sent as k.
        params.put("k", keyword);
        return RetrofitStore.getInstance().getApiService().provideApi(ExplorerService.class)
                .searchCategory(params).compose(ResultTransformers.<SearchCategoryItem>listResultTransformer())
                .subscribeOn(rx.schedulers.Schedulers.io()).map(new Func1<List<SearchCategoryItem>, List<CategoryInfo>>() {
                    @Override
                    public List<CategoryInfo> call(List<SearchCategoryItem> searchCategoryItems) {
                        return toCategoryInfos(searchCategoryItems);
                    }

                    // Each server item gives the title from its name and the subtitle and hint
                    // from its parent's name and name colour. It also gives a sub-item that holds
                    // only the name and id. Enabled is set from the cache only when pickType is 0,
                    // so in pick mode it keeps CategoryInfo's default.
                    public List<CategoryInfo> toCategoryInfos(List<SearchCategoryItem> searchCategoryItems) {
                        List<CategoryInfo> categoryInfos = new ArrayList<>();
                        for (SearchCategoryItem item : searchCategoryItems) {
                            CategoryInfo categoryInfo = new CategoryInfo();
                            categoryInfo.setTitle(item.getName());
                            categoryInfo.setSubtitle(item.getParent().getName());
                            categoryInfo.setHint(item.getParent().getNameColor());
                            CategorySubItem subItem = new CategorySubItem();
                            subItem.setName(item.getName());
                            subItem.setId(item.getId());
                            categoryInfo.setSubItem(subItem);
                            if (pickType == 0) {
                                categoryInfo.setEnabled(CategoryCache.getInstance().isLiked(item.getId()));
                            }
                            categoryInfos.add(categoryInfo);
                        }
                        return categoryInfos;
                    }
                });
    }

    @Override
    public void onItemClick(View v, int position) {
        // Pick mode finishes at once, returning the sub-item under sub_item.
        if (pickType == 1) {
            Intent intent = new Intent();
            intent.putExtra("sub_item", results.get(position).getSubItem());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            CategoryInfo item = results.get(position);
            // In the default mode enabled means already liked, so tapping it removes the
            // favourite.
            if (item.getEnabled()) {
                //取消关注
                removeFavorite(item);
            } else {
                //关注
                addFavorite(item);
            }
        }

    }

    private void addFavorite(final CategoryInfo item) {
        // With 21 or more liked entries a toast is shown and no request is sent, so adding stops
        // once the list reaches 21.
        if (UserSession.getInstance().getUser().getLike().size() >= 21) {
            showToastRes(R.string.set_category_limit);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", item.getSubItem().getId());
            RetrofitStore.getInstance().getApiService().provideApi(UserService.class).addFavorite(params)
                    .subscribeOn(rx.schedulers.Schedulers.io()).compose(ResultTransformers.resultTransformer()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Object>(this, true) {
                        @Override
                        protected void onSuccess(Object object) {

                            // Before the sub-item joins the user's like list, it gets a fresh
                            // parent carrying the colours of the cached parent category.
                            item.getSubItem().parent = new CategoryParent();
                            CategoryItem parent = CategoryCache.getInstance().findParentCategory(item.getSubItem());

                            item.getSubItem().parent.nameColor = parent.getNameColor();
                            item.getSubItem().parent.nameBgColor = parent.getNameBgColor();

                            UserSession.getInstance().getUser().getLike().add(item.getSubItem());
                            // RESULT_OK is set without finishing, so the caller gets it whenever
                            // the screen later closes; the search bar's cancel text is changed as
                            // well.
                            setResult(RESULT_OK);

                            item.setEnabled(true);
                            adapter.notifyDataChanged();

                            searchView.setCancelText("确定");
                        }

                        @Override
                        protected void onError(String msg) {
                            showToast(msg);
                        }
                    });
        }
    }

    /**
     * Removes the favourite on the server, then drops the entry with the matching id from the
     * user's like list.
     */
    private void removeFavorite(final CategoryInfo item) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", item.getSubItem().getId());
        RetrofitStore.getInstance().getApiService().provideApi(UserService.class).deleteFavorite(params)
                .subscribeOn(rx.schedulers.Schedulers.io()).compose(ResultTransformers.resultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object object) {
                        for (CategorySubItem subItem : UserSession.getInstance().getUser().getLike()) {
                            if (item.getSubItem().getId().equals(subItem.getId())) {
                                // Breaking right after remove keeps the for-each loop from
                                // advancing its iterator over the list it just changed.
                                UserSession.getInstance().getUser().getLike().remove(subItem);
                                item.setEnabled(false);
                                break;
                            }
                        }
                        // The result and cancel text change even when no local entry matched, and
                        // in that case the row stays enabled.
                        setResult(RESULT_OK);
                        adapter.notifyDataChanged();
                        searchView.setCancelText("确定");
                    }

                    @Override
                    protected void onError(String msg) {
                        showToast(msg);
                    }
                });
    }
}
