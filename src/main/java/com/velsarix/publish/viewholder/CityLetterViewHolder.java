/*
 * One holder class serves both row types of a letter-grouped city list. Type 0 is a letter header
 * whose whole item view is a TextView; any other type is a city row with a name and a top divider.
 * The constructor's type picks the layout. initView and bindData must get that same type, because
 * each branch only sets and reads its own fields.
 */
package com.velsarix.publish.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.publish.R;
import com.velsarix.publish.model.RegionChoice;

/**
 * Description:通过字母分组展示城市列表，类型0为字母项
 */

public class CityLetterViewHolder extends RecyclerViewHolder<Item<RegionChoice>> {

    private TextView letterText;

    private TextView nameText;

    private View topDivider;

    public CityLetterViewHolder(ViewGroup parent,int type) {
        super(createItemView(parent,type));
    }

    /**
     * Static because it runs inside the super(...) argument, before any instance method may be
     * called.
     */
    private static View createItemView(ViewGroup parent,int type){
        // attachToRoot is false so the RecyclerView adds the view itself. The parent is still
        // passed so its layout params apply.
        return LayoutInflater.from(parent.getContext()).inflate((type == 0)?R.layout.item_letter:R.layout.item_choose_city,parent,false);
    }

    @Override
    public void initView(int viewType) {
        if(viewType==0)
            letterText = (TextView) itemView;
        else{
            nameText = (TextView) itemView.findViewById(R.id.text_name);
            topDivider = itemView.findViewById(R.id.top_divider);
        }
    }

    @Override
    public void bindData(int position, Item<RegionChoice> data, int viewType) {
        if(viewType == 0)
            letterText.setText(data.getLetter());
        else{
            // The divider comes from the Item's own flag rather than from the adapter position, so
            // the list builder decides where dividers go within each letter group.
            nameText.setText(data.getData().getText());
            topDivider.setVisibility(data.isShowDivider() ? View.VISIBLE : View.GONE);
        }
    }

}
