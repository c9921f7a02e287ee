package com.velsarix.calltogether.common_library.uiview.rv;

import android.view.View;

/**
 * Told when a row of a RecyclerViewAdapter is long pressed; position indexes the adapter's data list.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
