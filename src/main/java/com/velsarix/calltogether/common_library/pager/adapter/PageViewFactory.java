/*
 * Builds page views from a list of items in two passes. createView inflates a view through
 * onCreateHolder and appends its holder, and bindViews later fills every recorded holder through
 * onBindHolder.
 */
package com.velsarix.calltogether.common_library.pager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于创建
 * [{@link PageViewHolder}]
 */
public abstract class PageViewFactory<T> {

    protected Context context;
    protected List<T> items;
    protected List<PageViewHolder> holders;

    public PageViewFactory(Context context, List<T> list) {
        this.context = context;
        this.items = list;
        this.holders = new ArrayList<>();
    }

    public final View createView(int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        PageViewHolder holder = onCreateHolder(inflater, i);
        holders.add(holder);
        return holder.getItemView();
    }

    public final void bindViews() {
        for (int i = 0; i < holders.size(); i++) {
            // The index is the order of creation, not the position the holder was made for. If
            // views were created for positions 2 and then 0, the first holder is bound as position
            // 0.
            onBindHolder(holders.get(i), i);
        }
    }

    public abstract int getItemCount();

    public abstract PageViewHolder onCreateHolder(LayoutInflater inflater, int position);

    public abstract void onBindHolder(PageViewHolder holder, int position);

}
