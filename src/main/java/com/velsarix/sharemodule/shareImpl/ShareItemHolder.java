/*
 * Renders one share target as a row: an icon drawn on a white circle outlined in the divider
 * color, with its label beneath. The stroke color and width are read once in the constructor.
 * bindData writes into the views that bindViews looks up, so bindViews has to run first.
 */
package com.velsarix.sharemodule.shareImpl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.sharemodule.R;

public class ShareItemHolder extends RecyclerViewHolder<ShareDialog.ShareItem> {
    private ImageView iconView;
    private TextView textView;
    private int dividerColor;
    private int dividerWidth;
    public ShareItemHolder(Context context) {
        super(View.inflate(context, R.layout.item_share, null));
        dividerColor=context.getResources().getColor(R.color.unit_color_divider);
        // getDimensionPixelOffset truncates, so the ring's stroke is a whole number of pixels.
        dividerWidth=context.getResources().getDimensionPixelOffset(R.dimen.divider);
    }

    @Override
    public void bindViews(int position) {
        iconView=(ImageView)rootView.findViewById(R.id.img_share);
        textView=(TextView)rootView.findViewById(R.id.text_share);
    }

    @Override
    public void bindData(int position, ShareDialog.ShareItem data, int flag) {
        iconView.setImageResource(data.iconRes);
        // A new drawable is built on every bind, so rows never share one background object.
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setStroke(dividerWidth,dividerColor);
        gradientDrawable.setColor(0xffffffff);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        iconView.setBackground(gradientDrawable);
        textView.setText(data.labelRes);
    }
}
