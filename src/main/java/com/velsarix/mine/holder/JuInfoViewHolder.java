/*
 * Draws one JuInfo card: title, tip and content texts, either a status text or a check mark, a
 * rounded background in the item's own colour, a half-transparent category icon and a
 * ProfileViewCluster bound to the detail's juLeaguers list. initViews looks up and configures the
 * child views, and bindData fills them from the item. The single-argument constructor passes a
 * null click listener to the two-argument one.
 */
package com.velsarix.mine.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.uiview.imageView.CTNetworkImageView;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.mine.R;
import com.velsarix.mine.model.JuInfo;
import com.velsarix.uiview.ProfileViewCluster;

public class JuInfoViewHolder extends RecyclerViewHolder<JuInfo> {
    private TextView titleView;
    private TextView contentView;
    private TextView tipView;
    private TextView statusView;
    private ImageView checkedView;
    private View bgView;
    private CTNetworkImageView categoryIcon;
    private ProfileViewCluster profileCluster;

    private View.OnClickListener clickListener;

    public JuInfoViewHolder(ViewGroup parent) {
        this(parent, null);
    }

    public JuInfoViewHolder(ViewGroup parent, View.OnClickListener clickListener) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it to the parent.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ju_info, parent, false));
        this.clickListener = clickListener;
    }

    @Override
    public void initViews(int position) {
        titleView = (TextView) itemView.findViewById(R.id.text_title);
        // Fake bold is applied on the paint, so the title looks bold without needing a bold
        // typeface.
        titleView.getPaint().setFakeBoldText(true);

        tipView = (TextView) itemView.findViewById(R.id.text_tip);
        contentView = (TextView) itemView.findViewById(R.id.text_content);
        statusView = (TextView) itemView.findViewById(R.id.text_status);
        checkedView = (ImageView) itemView.findViewById(R.id.img_checked);

        categoryIcon = (CTNetworkImageView) itemView.findViewById(R.id.img_category_icon);
        categoryIcon.setAlpha(0.5f);
        categoryIcon.setDefaultDrawableRes(R.color.transparent);
        categoryIcon.setDontLoadSameUrl(true);

        profileCluster = (ProfileViewCluster) itemView.findViewById(R.id.profile_cluster);
        bgView = itemView.findViewById(R.id.layout_bg);
    }

    @Override
    public void bindData(int position, JuInfo item, int type) {
        titleView.setText(item.getTitle());
        // Color.parseColor throws IllegalArgumentException when the colour string is not a form it
        // recognises, such as "#RRGGBB" or "#AARRGGBB"; the same holds for the background colour
        // below.
        titleView.setTextColor(Color.parseColor(item.getTitleColor()));
        tipView.setText(item.getTip());
        contentView.setText(item.getContent());
        // With a status, the status text is shown and the check mark hidden; without one, the
        // status view is hidden and the check mark's selected state follows isChecked.
        if (!TextUtils.isEmpty(item.getStatus())) {
            statusView.setText(item.getStatus());
            checkedView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.GONE);
            checkedView.setSelected(item.isChecked());
        }

        // A new GradientDrawable is built on each bind, so every card gets its own fill colour and
        // no two rows share one mutable background.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.dp_750_16));
        gradientDrawable.setColor(Color.parseColor(item.getBgColor()));
        bgView.setBackground(gradientDrawable);

        categoryIcon.setImageUrl(item.getCategoryIcon());
        // getDetail() is dereferenced directly, so every bound item needs a detail object.
        profileCluster.bindLeaguers(item.getDetail().juLeaguers, true);
    }

}
