/*
 * Lays out a list of tags as colored, rounded text labels that wrap into rows, with an optional
 * non-TextView title child placed to the right of them. setItems stores the list and rebuilds the
 * tag views. onMeasure rebuilds them again whenever the available width changes. Each tag's width
 * is estimated with a Paint set to the tag text size, so wrapping is decided before the views
 * themselves are measured.
 */
package com.velsarix.uiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.model.CategorySubItem;

import java.util.List;

public class InterestingView extends AbsoluteLayout {
    /**
     * The horizontal paddings also count toward each tag's estimated width; the vertical ones only
     * pad the label.
     */
    private int leftPadding, rightPadding, topPadding, bottomPadding;
    private int cornerRadius;
    /**
     * Content width from the last onMeasure, reduced by a fixed amount once a title child is
     * found.
     */
    private int availableWidth;
    private int itemSpacing;
    private int minItemWidth;
    private int itemHeight;
    private Paint paint;
    private int textSize;
    private List<CategorySubItem> items;
    /**
     * Makes sure the title reduction is applied only once per measured width; onMeasure clears it
     * each time it recomputes the width.
     */
    private boolean headerAdjusted;
    /**
     * The width the tags were last wrapped against; it holds -1 before any wrap has happened.
     */
    private int measuredItemsWidth = -1;

    public InterestingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public InterestingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Any attribute left out of the layout falls back to the dimension resource passed as its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InterestingView);
        leftPadding = typedArray.getDimensionPixelOffset(R.styleable.InterestingView_left_padding, getResources().getDimensionPixelOffset(R.dimen.dp_750_16));
        rightPadding = typedArray.getDimensionPixelOffset(R.styleable.InterestingView_right_padding, getResources().getDimensionPixelOffset(R.dimen.dp_750_16));
        topPadding = typedArray.getDimensionPixelOffset(R.styleable.InterestingView_top_padding, getResources().getDimensionPixelOffset(R.dimen.dp_750_10));
        bottomPadding = typedArray.getDimensionPixelOffset(R.styleable.InterestingView_bottom_padding, getResources().getDimensionPixelOffset(R.dimen.dp_750_10));
        cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.InterestingView_corner_radius, getResources().getDimensionPixelOffset(R.dimen.dp_750_24));
        typedArray.recycle();

        itemSpacing = getResources().getDimensionPixelOffset(R.dimen.dp_750_16);
        textSize = getResources().getDimensionPixelOffset(R.dimen.size_bigger);
        minItemWidth = getResources().getDimensionPixelOffset(R.dimen.dp_750_108);
        itemHeight = getResources().getDimensionPixelOffset(R.dimen.dp_750_64);
        paint = new Paint();
        paint.setTextSize(textSize);
    }

    public void setItems(List<CategorySubItem> items) {
        this.items = items;
        layoutItems();
    }

    private void layoutItems() {
        View titleView = null;
        int removeIndex = getChildCount();
        // Tags sit before the title, so the first non-TextView child marks how many old tags to
        // remove. With no title, every child is an old tag and all are removed.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (!(view instanceof TextView)) {
                titleView = view;
                // 只移除title之前的旧条目
                removeIndex = i;
                if (!headerAdjusted) {
                    availableWidth -= getResources().getDimensionPixelOffset(R.dimen.dp_750_28);
                    headerAdjusted = true;
                }
                break;
            }
        }
        removeViews(0, removeIndex);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        // 显示子元素
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                int width = measureTextWidth(items.get(i).getName());
                // Wrapping example with availableWidth 300, spacing 16 and widths 120, 120, 100:
                // the first tag sits at x 0; the second fits at 136 because it ends at 256, which
                // is at most 300; the third would end at 372, so it starts row 1 at x 0. The x > 0
                // test places a tag wider than the row at the start of its row instead of leaving
                // that row empty.
                if (x > 0 && x + width > availableWidth) {
                    y++;
                    x = 0;
                }
                TextView textView = createItemView(i);
                rowHeight = itemHeight + itemSpacing;
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight, x, y * rowHeight);
                // Inserting at index i keeps the tags ahead of the title in child order, which the
                // removal scan at the top depends on during the next rebuild.
                addView(textView, i, params);
                x += (width + itemSpacing);
            }

            // 调整title的位置
            if (titleView != null) {
                LayoutParams params = (LayoutParams) titleView.getLayoutParams();
                // The title goes just beyond the narrowed tag area, which is why that width was
                // reduced when a title was found.
                params.x = availableWidth + getResources().getDimensionPixelOffset(R.dimen.dp_750_16);
                // Centers the title vertically on the tag block. The block is rows times rowHeight
                // minus the trailing spacing, and half of what remains after the title's measured
                // height becomes its top.
                params.y = ((y + 1) * rowHeight - itemSpacing - titleView.getMeasuredHeight()) / 2;
            }
        }
    }

    private int measureTextWidth(String text) {
        int length = text.length();
        float[] widths = new float[length];
        paint.getTextWidths(text, widths);
        int textWith = 0;
        for (int i = 0; i < length; i++) {
            textWith += Math.ceil(widths[i]);
        }
        // Adds up each character width rounded up, adds the horizontal paddings, and never returns
        // less than minItemWidth. Example: two 10.2px characters with 16px paddings give 11 + 11 +
        // 32 = 54, which a 108px minimum raises to 108.
        return Math.max(leftPadding + rightPadding + textWith, minItemWidth);
    }

    private TextView createItemView(int index) {
        CategorySubItem item = items.get(index);
        TextView textView = new TextView(getContext());
        textView.setMinWidth(minItemWidth);
        textView.setMinHeight(itemHeight);
        textView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setText(item.getName());
        textView.getPaint().setFakeBoldText(true);
        // Both colors are strings taken from the item's parent; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        textView.setTextColor(Color.parseColor(item.parent.nameColor));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(Color.parseColor(item.parent.nameBgColor));
        textView.setBackground(drawable);
        return textView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // availableWidth is only valid after a measure pass; tags set before it (the mine page sets
        // them while the view is still GONE) wrapped against 0, so they are wrapped again here
        // whenever the width changes.
        availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // The width was just recomputed from the spec, so the next layoutItems has to apply the
        // title reduction again.
        headerAdjusted = false;
        if (items != null && availableWidth != measuredItemsWidth) {
            measuredItemsWidth = availableWidth;
            layoutItems();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
