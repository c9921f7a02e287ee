/*
 * Binds one category item into a rounded, coloured label inside a recycler list. initViews must
 * run before bind, because bind uses the views and pixel sizes it stores. An empty name gets a
 * dashed placeholder and no delete icon. Other names get colours from the item's own strings, or
 * fixed greys when the item is not visible, and a font shrunk step by step until the name fits the
 * maximum width. An optional delete listener is shared by every row, and each selected row tags
 * its delete icon with its sub-item.
 */
package com.velsarix.uiview.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.uiview.R;

public class CategoryViewHolder extends RecyclerViewHolder<CategoryItem2> {
    private TextView nameView;
    private ImageView deleteView;
    private View.OnClickListener deleteClickListener;
    private int maxTextSizePx;
    private float maxTextWidth;
    private int cornerRadius;

    public CategoryViewHolder(ViewGroup parent) {
        this(parent, null);
    }

    public CategoryViewHolder(ViewGroup parent, View.OnClickListener deleteClickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void initViews(int position) {
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        nameView.getPaint().setFakeBoldText(true);
        deleteView = (ImageView) itemView.findViewById(R.id.img_delete);
        if (deleteClickListener != null) {
            deleteView.setOnClickListener(deleteClickListener);
        }
        // Dimensions are read once per holder and reused on every bind.
        cornerRadius = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_750_24);
        maxTextSizePx = getResources().getDimensionPixelOffset(R.dimen.size_bigger);
        maxTextWidth = getResources().getDimensionPixelOffset(R.dimen.dp_750_170);
    }

    @Override
    public void bind(int position, CategoryItem2 item, int key) {
        // An empty name returns early, so the colour, font size and delete tag logic below never
        // run for a placeholder row.
        if (TextUtils.isEmpty(item.getName())) {
            nameView.setBackgroundResource(R.drawable.shape_text_dash_border);
            nameView.setText(item.getName());
            deleteView.setVisibility(View.GONE);
            return;
        }
        nameView.setText(item.getName());
        // Color.parseColor throws IllegalArgumentException on a malformed string, so a visible
        // item's code and description must be valid colour strings.
        nameView.setTextColor(Color.parseColor(item.isVisible() ? item.getCode() : "#BBBBBB"));
        float textSize = maxTextSizePx;
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        // shrink the text size until the name fits the maximum width
        float textWidth = textPaint.measureText(item.getName());
        // Each pass cuts the size by 10%. If the name measures 1.5 times maxTextWidth at full
        // size, width scales with size, so 0.9^3 ≈ 0.73 is still too wide and 0.9^4 ≈ 0.66 fits:
        // four passes.
        while (textWidth > maxTextWidth) {
            textSize *= 0.9F;
            textPaint.setTextSize(textSize);
            textWidth = textPaint.measureText(item.getName());
        }
        // The size is applied in raw pixels because it was measured in pixels.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(cornerRadius);
        background.setColor(Color.parseColor(item.isVisible() ? item.getDescription() : "#F1F1F1"));
        deleteView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        // The tag is only written for selected rows with a listener, so the listener can read
        // which sub-item to delete from the clicked view.
        if (deleteClickListener != null && item.isSelected()) {
            deleteView.setTag(item.getSubItem());
        }
        nameView.setBackground(background);
    }
}
