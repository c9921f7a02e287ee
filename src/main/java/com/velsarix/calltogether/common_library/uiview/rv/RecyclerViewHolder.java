package com.velsarix.calltogether.common_library.uiview.rv;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one row of a RecyclerViewAdapter. The adapter runs the init hook once, after the
 * holder is constructed, then the bind hook for every row shown. Subclasses override whichever
 * name they use; the others hand on to it.
 */
public class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {
    protected View rootView;
    private RecyclerView recyclerView;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    public String getString(int resId) {
        return itemView.getResources().getString(resId);
    }

    /**
     * Looks up the row's views; run once per holder with the row's view type.
     */
    public void initViews(int viewType) {
        initView(viewType);
    }

    public void initView(int viewType) {
        findViews(viewType);
    }

    public void findViews(int viewType) {
        bindViews(viewType);
    }

    public void bindViews(int viewType) {
    }

    /**
     * Shows data in the row; position is the adapter position, headers included.
     */
    public void bindData(int position, T data, int viewType) {
        bind(position, data, viewType);
    }

    public void bind(int position, T data, int viewType) {
    }

    /**
     * Called when the row is tapped, before the adapter's OnItemClickListener; position indexes the data list.
     */
    public void onItemClick(int position) {
    }
}
