/*
 * Lays out its children as one horizontal row, placing only the leading visible children that fit
 * completely. It then shifts that row right by the leftover width so the row ends at the right
 * padding. Measuring is left to LinearLayout, and only onLayout is replaced.
 */
package com.velsarix.uiview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 能合并余出部分宽度（只筛选可完全展示的项）
 */
public class TagContainer extends LinearLayout {

    /**
     * Positions of the children that fit, filled in the first pass of onLayout and applied in the
     * second.
     */
    private List<Rect> tagRects;

    public TagContainer(Context context) {
        super(context);

        init();
    }

    private void init() {
        tagRects = new ArrayList<>();
    }

    public TagContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TagContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    // 主要操作是更新每个标签栈的位置
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int left = getPaddingLeft();
        int right = width - getPaddingRight();

        tagRects.clear();
        int deltaLeft = 0;
        // First pass: walks the visible children from left to right, centers each vertically in
        // the full height, and stops at the first child whose right edge plus right margin would
        // reach the right limit.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int l1 = left + lp.leftMargin;
            int t1 = (height - child.getMeasuredHeight()) / 2;
            int r1 = left + lp.leftMargin + child.getMeasuredWidth();
            int b1 = (height + child.getMeasuredHeight()) / 2;

            if (r1 + lp.rightMargin < right) {
                Rect rect = new Rect(l1, t1, r1, b1);
                tagRects.add(rect);
                // Overwritten for each fitted child, so it ends as the gap after the last one; for
                // example, a right limit of 300 with the last tag ending at 260 gives 40.
                deltaLeft = right - (r1 + lp.rightMargin);
                left = r1 + lp.rightMargin;
            } else {
                break;
            }
        }

        // Both loops skip GONE children in the same order, so the i-th rect belongs to the i-th
        // visible child; children after the break are not laid out here.
        for (int j = 0, i = 0; j < getChildCount() && i < tagRects.size(); j++) {
            View view = getChildAt(j);
            if (view.getVisibility() == GONE) {
                continue;
            }
            Rect rect = tagRects.get(i);
            view.layout(rect.left + deltaLeft, rect.top, rect.right + deltaLeft, rect.bottom);
            i++;
        }
    }

}
