package com.velsarix.calltogether.common_library.uiview.rv;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Watches a list scrolled up to its last row and asks the OnLoadListener for the next page, once
 * per page: setLoading(false) allows the next request.
 */
public class PullUpLoader extends RecyclerView.OnScrollListener {

    public interface OnLoadListener {
        void onLoadMore();
    }

    private final OnLoadListener listener;
    private boolean enabled;
    private boolean loading;

    public PullUpLoader(OnLoadListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!enabled || loading || (dx <= 0 && dy <= 0)) return;
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            loading = true;
            listener.onLoadMore();
        }
    }
}
