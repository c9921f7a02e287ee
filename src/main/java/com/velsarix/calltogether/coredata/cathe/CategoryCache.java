/*
 * Keeps the in-memory category tree (categoryItems) plus a flat list of extra tags (subItems)
 * gathered from searches. Tags are resolved by name or id over both lists, always scanning the
 * base categories first and the extra tags second. getCategoryItemsCopy hands out a deep copy with
 * the extra tags merged into the last category, leaving the cache untouched. searchCategory chains
 * a local lookup, an exact server search and a user-defined tag request, stopping at the first
 * non-null tag.
 */
package com.velsarix.calltogether.coredata.cathe;

import android.text.TextUtils;

import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.CategoryItem;
import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.common_library.model.SearchCategoryItem;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.common_library.utils.http.Result;
import com.velsarix.calltogether.coredata.network.api.ExplorerService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.network.transform.SensitiveFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 块的分类缓存，分类标签缓存
 */

public class CategoryCache {

    /**
     * Base categories, replaced wholesale by setCategoryItems.
     */
    private List<CategoryItem> categoryItems;
    /**
     * Extra tags kept apart from the base list and unique by name.
     */
    private List<CategorySubItem> subItems;
    private static CategoryCache instance;


    private CategoryCache() {
        categoryItems = new ArrayList<>();
        subItems = new ArrayList<>();
    }

    public static CategoryCache getInstance() {
        if (instance == null) {
            instance = new CategoryCache();
        }
        return instance;
    }

    /**
     * Clears, then copies the elements, so later changes to the caller's list do not reach the
     * cache; newItems must not be null.
     */
    public void setCategoryItems(List<CategoryItem> newItems) {
        categoryItems.clear();
        categoryItems.addAll(newItems);
    }

    /**
     * 返回内部分类的副本, 并在最后一个分类末端添加搜索得到的标签
     */
    public List<CategoryItem> getCategoryItemsCopy() {
        List<CategoryItem> items = null;
        try {
            // The deep copy keeps the subItems appended below from growing the cached last
            // category. On a copy failure the exception is printed and null is returned.
            items = (List<CategoryItem>) CollectionUtils.deepCopy(categoryItems);
            if (!CollectionUtils.isEmpty(items)) {
                // The last category receives the extra tags: with base categories [A, B] and two
                // searched tags, the copy of B ends with those two tags.
                CategoryItem userDefIt = items.get(items.size() - 1);
                if (userDefIt.getCategories() == null) {
                    userDefIt.setCategories(new ArrayList<CategorySubItem>());
                }
                userDefIt.getCategories().addAll(subItems);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return items;
    }

    public void addSubItem(CategorySubItem subItem) {
        // 去重
        for (CategorySubItem csi : subItems) {
            // Names are compared exactly, so a tag whose name already exists is ignored even if
            // its id differs.
            if (csi.getName().equals(subItem.getName())) return;
        }
        subItems.add(subItem);
    }

    public CategorySubItem findSubItemByName(String name) {
        // 先从基本分类中查找
        for (CategoryItem cafItem : categoryItems) {
            // Each base category must have a non-null categories list here.
            for (CategorySubItem subIt : cafItem.getCategories()) {
                if (subIt.getName().equals(name)) {
                    return subIt;
                }
            }
        }
        if (!CollectionUtils.isEmpty(subItems)) {
            for (CategorySubItem subIt : subItems) {
                if (subIt.getName().equals(name)) {
                    return subIt;
                }
            }
        }

        return null;
    }

    public CategorySubItem findSubItemById(String id) {
        // 先从基本分类中查找
        for (CategoryItem cafItem : categoryItems) {
            for (CategorySubItem subIt : cafItem.getCategories()) {
                if (subIt.getId().equals(id)) {
                    return subIt;
                }
            }
        }

        if (!CollectionUtils.isEmpty(subItems)) {
            for (CategorySubItem subIt : subItems) {
                if (subIt.getId().equals(id)) {
                    return subIt;
                }
            }
        }

        return null;
    }

    /**
     * Returns the base category holding a tag with the same id. A tag with an empty id or no match
     * falls back to the last category, the one getCategoryItemsCopy extends with extra tags.
     */
    public CategoryItem findParentCategory(CategorySubItem subItem) {
        if (!TextUtils.isEmpty(subItem.getId())) {
            for (CategoryItem cafItem : categoryItems) {
                for (CategorySubItem subIt : cafItem.getCategories()) {
                    if (subItem.getId().equals(subIt.getId())) {
                        return cafItem;
                    }
                }
            }
        }
        return categoryItems.get(categoryItems.size() - 1);
    }

    /**
     * 判断标签是否是赞
     */
    public boolean isLiked(String labelId) {
        // Reads the current user's like list from UserSession; a null list means nothing is liked.
        List<CategorySubItem> likes = UserSession.getInstance().getUser().getLike();
        if (likes != null) {
            for (CategorySubItem csi : likes) {
                if (csi.getId().equals(labelId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 搜索标签
     *
     * @param key 标签key
     */
    public Observable<CategorySubItem> searchCategory(String key) {
        // concat subscribes each source only after the previous one completes, and firstOrDefault
        // stops at the first non-null tag. A local hit therefore skips both server calls, and if
        // all three give null the result is null.
        return Observable.concat(searchLocal(key), searchAccurate(key), searchUserDefined(key))
                .firstOrDefault(null, new Func1<CategorySubItem, Boolean>() {

                    @Override
                    public Boolean call(CategorySubItem categorySubItem) {
                        return categorySubItem != null;
                    }
                });
    }

    // 从本地标签中搜索
    private Observable<CategorySubItem> searchLocal(String key) {
        // just(null) is emitted for an unknown name, letting concat move on to the server search.
        return Observable.just(findSubItemByName(key));
    }

    // 精确搜索
    private Observable<CategorySubItem> searchAccurate(String key) {
        HashMap<String, Object> dto = new HashMap<>();
        dto.put("k", key);
        return RetrofitStore.getInstance().getApiService().provideApi(ExplorerService.class)
                .searchAccurateCategory(dto)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.resultTransformer())
                .map(new Func1<SearchCategoryItem, CategorySubItem>() {

                    @Override
                    public CategorySubItem call(SearchCategoryItem categoryItem) {
                        // The server hit is mapped back to the locally cached tag with that id, so
                        // an id missing from the cache still yields null.
                        return categoryItem == null ? null :
                                CategoryCache.getInstance().findSubItemById(categoryItem.getId());
                    }
                });
    }

    // 搜索用户自定义
    private Observable<CategorySubItem> searchUserDefined(String key) {
        HashMap<String, Object> dto = new HashMap<>();
        dto.put("name", key);

        return SensitiveFilter.filterSensitive(
                RetrofitStore.getInstance().getApiService().provideApi(ExplorerService.class)
                        .userDefine(dto)
                        .subscribeOn(rx.schedulers.Schedulers.io()),
                key)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<Result<Void>, CategorySubItem>() {

                    // Always null: the request matters only for its side effect, so searchCategory
                    // finishes with its default null after it.
                    @Override
                    public CategorySubItem call(Result<Void> voidResult) {
                        // 不用做别的
                        return null;
                    }
                });
    }
}
