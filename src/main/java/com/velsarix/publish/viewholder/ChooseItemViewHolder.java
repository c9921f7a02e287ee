/*
 * A recycler row for a PublishDraft in a search-address list. The draft's text goes in the name
 * line and its title in the address line. The checked flag picks the location icon and makes the
 * name bold. The divider is hidden on the adapter's last row.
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
import com.velsarix.publish.model.PublishDraft;

public class ChooseItemViewHolder extends RecyclerViewHolder<PublishDraft> {

    @BindView(2131493399)
    TextView tvName;

    @BindView(2131493375)
    TextView tvAddress;

    @BindView(2131493087)
    ImageView imageChecked;

    @BindView(2131492902)
    View bottomDivider;

    @BindColor(R.color.text_link_color)
    int colorSelected;

    @BindColor(R.color.text_black)
    int colorUnSelected;

    public ChooseItemViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_search_address,null));
    }

    @Override
    public void initView(int viewType) {
        // Binds the annotated fields; bindData depends on this having run first.
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void bindData(int position, PublishDraft data, int viewType) {
        tvName.setText(data.getText());
        tvAddress.setText(data.getTitle());
        // A checked draft shows ic_location_blue and a bold name; an unchecked one shows
        // ic_location_disable and plain text.
        imageChecked.setImageResource(data.isChecked()? R.drawable.ic_location_blue:R.drawable.ic_location_disable);
        tvName.getPaint().setFakeBoldText(data.isChecked());
        // Asks the adapter for the last position so the final row has no bottom divider. In a
        // two-row list, row 0 keeps its divider and row 1 does not.
        RecyclerViewAdapter<PublishDraft> adapter = (RecyclerViewAdapter<PublishDraft>) getRecyclerView().getAdapter();
        bottomDivider.setVisibility(adapter.isLastItem(position)?View.GONE:View.VISIBLE);
    }

}
