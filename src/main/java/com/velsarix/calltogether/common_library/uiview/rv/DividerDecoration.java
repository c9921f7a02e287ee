/*
 * Puts a gap before each list row along the list's axis: firstSpace before the first row, size
 * before every later row, and lastSpace after the last row only. onDraw paints just the size gaps,
 * the strip right before each row after the first, so firstSpace and lastSpace stay clear.
 */
package com.velsarix.calltogether.common_library.uiview.rv;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of size pixels between the rows of a list, drawn in color (0 leaves it clear), with extra
 * space before the first row and after the last one. Follows the orientation of a LinearLayoutManager.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private int firstSpace;
    private int lastSpace;

    private DividerDecoration(int color, int size) {
        paint.setColor(color);
        this.size = size;
    }

    public static DividerDecoration create(int color, int size) {
        return new DividerDecoration(color, size);
    }

    public void setFirstSpace(int firstSpace) {
        this.firstSpace = firstSpace;
    }

    public void setLastSpace(int lastSpace) {
        this.lastSpace = lastSpace;
    }

    private static boolean isHorizontal(RecyclerView parent) {
        return parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With size 2 and firstSpace 10, rows 0, 1 and 2 get 10, 2 and 2 before them.
        int before = position == 0 ? firstSpace : size;
        // Only the last row gets trailing space, so no gap between two rows is doubled.
        int after = position == state.getItemCount() - 1 ? lastSpace : 0;
        if (isHorizontal(parent)) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Color 0 is fully transparent, so there is nothing to draw.
        if (paint.getColor() == 0) return;
        boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Skips the first row, whose leading space is firstSpace, and rows with no adapter
            // position (-1).
            if (parent.getChildAdapterPosition(child) <= 0) continue;
            if (horizontal) {
                c.drawRect(child.getLeft() - size, child.getTop(), child.getLeft(), child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getTop() - size, child.getRight(), child.getTop(), paint);
            }
        }
    }
}
