/*
 * A recycler row that shows a RegionChoice name with a top divider. The divider is shown on every
 * row except the adapter's first one.
 */
package com.velsarix.publish.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.publish.R;
import com.velsarix.publish.model.RegionChoice;

/**
 * Description:城市item
 */

public class CityViewHolder extends RecyclerViewHolder<RegionChoice>{

    private TextView nameText;

    private View topDivider;

    public CityViewHolder(ViewGroup parent) {
        // Inflated against the parent without attaching, so the parent's layout params apply.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_city, parent, false));
    }

    @Override
    public void initView(int viewType) {
        nameText = (TextView) itemView.findViewById(R.id.text_name);
        topDivider = itemView.findViewById(R.id.top_divider);
    }

    @Override
    public void bindData(int position, RegionChoice data, int viewType) {
        nameText.setText(data.getText());
        // Hiding the top divider on the first row means lines only appear between rows. In a
        // three-row list, rows 1 and 2 show it.
        RecyclerViewAdapter<RegionChoice> adapter = (RecyclerViewAdapter<RegionChoice>) getRecyclerView().getAdapter();
        topDivider.setVisibility(adapter.isFirstItem(position)?View.GONE:View.VISIBLE);
    }
}
