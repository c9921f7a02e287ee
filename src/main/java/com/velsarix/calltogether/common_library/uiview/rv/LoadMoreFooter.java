package com.velsarix.calltogether.common_library.uiview.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Last row of a list that pages: while more pages exist it shows that the next one is loading,
 * and scrolling up to it asks the OnLoadListener for that page.
 */
public class LoadMoreFooter extends TextView {
    private final PullUpLoader loader;

    private LoadMoreFooter(Context context, PullUpLoader loader) {
        super(context);
        this.loader = loader;
        setGravity(Gravity.CENTER);
        setText("正在加载...");
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setHasMore(false);
    }

    public static LoadMoreFooter create(RecyclerView recyclerView, PullUpLoader.OnLoadListener listener) {
        PullUpLoader loader = new PullUpLoader(listener);
        recyclerView.addOnScrollListener(loader);
        return new LoadMoreFooter(recyclerView.getContext(), loader);
    }

    /**
     * Called when a page has arrived (or failed): shows the footer and listens for the next page
     * only while hasMore.
     */
    public void setHasMore(boolean hasMore) {
        loader.setEnabled(hasMore);
        loader.setLoading(false);
        setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }
}
