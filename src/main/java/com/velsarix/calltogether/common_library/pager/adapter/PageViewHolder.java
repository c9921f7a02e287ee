/*
 * Wraps one page's root view and caches child lookups by id in a SparseArray, so repeated findView
 * calls for the same id search the view tree only once.
 */
package com.velsarix.calltogether.common_library.pager.adapter;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;

/**
 *   {@link ViewPager}使用的简易版[{@link android.support.v7.widget.RecyclerView.ViewHolder}]
 *
 */
public final class PageViewHolder {

    private View itemView;
    private SparseArray<View> views;

    public static PageViewHolder of(View itemView) {
        return new PageViewHolder(itemView);
    }

    private PageViewHolder(View view) {
        itemView = view;
        views = new SparseArray<>();
    }

    public View getItemView() {
        return itemView;
    }

    public <T extends View> T findView(@IdRes int id) {
        // A lookup that finds nothing stores null, so that id is searched again on every call.
        if (views.get(id) == null)
            views.put(id, itemView.findViewById(id));
        return (T) views.get(id);
    }

}
