/*
 * Reports a RecyclerView's item count as the page count. It reads the view's current adapter on
 * each call and gives 0 while there is none.
 */
package com.velsarix.calltogether.chat_module.component.reply.page_indicator;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewPageAdapter implements Adapter {
    
    private RecyclerView recyclerView;
    
    public RecyclerViewPageAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    
    @Override
    public int getCount() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }
    
}
