/*
 * A row in the region choice list. bindData turns three RegionItem flags into the visibility of
 * the chosen label, the arrow and the check mark. The divider is hidden on the adapter's last row.
 */
package com.velsarix.publish.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.publish.model.RegionItem;

/**
 * Description:选择区域列表中的item
 */

public class RegionViewHolder extends RecyclerViewHolder<RegionItem> {


   @BindView(2131493399)
   TextView tvName;
   @BindView(2131493378)
   TextView tvChoosed;
   @BindView(2131493045)
   ImageView imgArrow;
   @BindView(2131493057)
   ImageView imgChecked;
   @BindView(2131493116)
   View imgDivider;

   protected RegionViewHolder() {
        super(null);
    }

    @Override
    public void initView(int viewType) {
        // Binds the five annotated views; bindData needs them to be set.
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void bindData(int position, RegionItem data, int viewType) {
        tvName.setText(data.getName());
        // isVisible shows the chosen label, isExpanded shows the arrow and isSelected shows the
        // check mark. These are three independent flags, so any mix can appear. GONE removes a
        // hidden element from the layout.
        tvChoosed.setVisibility(data.isVisible()?View.VISIBLE:View.GONE);
        imgArrow.setVisibility(data.isExpanded()?View.VISIBLE:View.GONE);
        imgChecked.setVisibility(data.isSelected()?View.VISIBLE:View.GONE);
        // The last row drops its divider. With four rows, only row 3 has it hidden.
        RecyclerViewAdapter<RegionItem> adapter = (RecyclerViewAdapter<RegionItem>) getRecyclerView().getAdapter();
        imgDivider.setVisibility(adapter.isLastItem(position)?View.GONE:View.VISIBLE);
    }

}
