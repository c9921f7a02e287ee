/*
 * A recycler row showing a RegionItem in an address list. initView binds the fields through
 * ButterKnife, and only then can bindData use them. The item's selected flag drives the name
 * colour, bold text and check icon. The row's position, checked against the adapter, controls the
 * divider and the locate icon.
 */
package com.velsarix.publish.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.publish.R;
import com.velsarix.publish.model.RegionItem;

public class ChooseApproximateAddressViewHolder extends RecyclerViewHolder<RegionItem> {

    @BindView(2131493399)
    TextView tvName;

    @BindView(2131493087)
    ImageView imageChecked;

    @BindView(2131493073)
    ImageView imageLocate;

    @BindView(2131492902)
    View bottomDivider;

    @BindColor(R.color.text_link_color)
    int colorSelected;

    @BindColor(R.color.text_black)
    int colorUnSelected;

    public ChooseApproximateAddressViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_approximate_address,null));
    }

    @Override
    public void initView(int viewType) {
        // ButterKnife fills the @BindView and @BindColor fields here; they stay null until this
        // runs.
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void bindData(int position, RegionItem data, int viewType) {
        tvName.setText(data.getName());
        tvName.setTextColor(data.isSelected()?colorSelected:colorUnSelected);
        tvName.getPaint().setFakeBoldText(data.isSelected());
        // INVISIBLE, not GONE, so an unselected row still reserves the check icon's space.
        imageChecked.setVisibility(data.isSelected()?View.VISIBLE:View.INVISIBLE);

        // The adapter is cast to RecyclerViewAdapter<RegionItem> to ask for first and last
        // positions. In a three-row list, row 0 shows the locate icon and a divider, row 1 shows
        // only a divider, and row 2 shows neither.
        RecyclerViewAdapter<RegionItem> adapter = (RecyclerViewAdapter<RegionItem>) getRecyclerView().getAdapter();
        bottomDivider.setVisibility(adapter.isLastItem(position) ? View.GONE : View.VISIBLE);
        imageLocate.setVisibility(adapter.isFirstItem(position)? View.VISIBLE : View.GONE);
    }

}
