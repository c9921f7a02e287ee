package com.velsarix.calltogether.common_library.uiview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid whose height is the sum of its rows (each row as tall as its first cell, with its
 * decoration), for a list laid out in full inside a scrolling page. RecyclerView may measure it
 * before its state takes the adapter's new count, so only the positions both still hold are measured.
 */
public class WrapHeightGridLayoutManager extends GridLayoutManager {

    public WrapHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = getPaddingTop() + getPaddingBottom();
        Rect insets = new Rect();
        int count = Math.min(state.getItemCount(), getItemCount());
        for (int i = 0; i < count; i += getSpanCount()) {
            View cell = recycler.getViewForPosition(i);
            calculateItemDecorationsForChild(cell, insets);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) cell.getLayoutParams();
            cell.measure(View.MeasureSpec.makeMeasureSpec(width / getSpanCount() - insets.left - insets.right, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += cell.getMeasuredHeight() + insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            recycler.recycleView(cell);
        }
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.getSize(heightSpec);
        }
        setMeasuredDimension(width, height);
    }
}
