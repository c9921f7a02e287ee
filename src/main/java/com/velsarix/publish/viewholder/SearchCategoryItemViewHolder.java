/*
 * A search result row for a CategoryInfo. The title is coloured from the item's hint string, the
 * subtitle is shown below it, and a nullable flag picks the trailing icon. The top divider is
 * hidden on the adapter's first data row.
 */
package com.velsarix.publish.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.publish.R;
import com.velsarix.publish.model.CategoryInfo;

/**
 * Description:搜索item栏目
 */

public class SearchCategoryItemViewHolder extends RecyclerViewHolder<CategoryInfo> {

    @BindView(2131493377)
    TextView tvCategory;
    @BindView(2131493402)
    TextView tvParent;
    @BindView(2131493437)
    View topDivider;
    @BindView(2131493087)
    ImageView imgSelected;

    public SearchCategoryItemViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_search_item,null));
    }

    @Override
    public void initView(int viewType) {
        // Bolding is set once here, since every category title is bold whatever data is bound.
        ButterKnife.bind(this,itemView);
        tvCategory.getPaint().setFakeBoldText(true);
    }

    @Override
    public void bindData(int position, CategoryInfo data, int viewType) {
        tvCategory.setText(data.getTitle());
        // Color.parseColor throws IllegalArgumentException for text it cannot parse. The hint must
        // be a colour string such as "#RRGGBB".
        tvCategory.setTextColor(Color.parseColor(data.getHint()));
        tvParent.setText(data.getSubtitle());
        RecyclerViewAdapter<CategoryInfo> adapter = (RecyclerViewAdapter<CategoryInfo>) getRecyclerView().getAdapter();
        // Compares against getFirstDataPosition, not 0, so the first data row has no top divider.
        // For example, if data starts at 1, row 1 hides it and row 2 shows it.
        topDivider.setVisibility(adapter.getFirstDataPosition()==position?View.GONE:View.VISIBLE);

        // The flag has three states. true shows ic_choose, false shows ic_add_blue and null shows
        // ic_arrow_blue. The null check comes before unboxing.
        if(data.getEnabled()!=null){
            imgSelected.setImageResource(data.getEnabled()?R.drawable.ic_choose:R.drawable.ic_add_blue);
        }else
            imgSelected.setImageResource(R.drawable.ic_arrow_blue);
    }
}
