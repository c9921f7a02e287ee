package com.velsarix.calltogether.common_library.uiview.rv;

import android.view.View;

/**
 * Told when a row of a RecyclerViewAdapter is tapped; position indexes the adapter's data list.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
