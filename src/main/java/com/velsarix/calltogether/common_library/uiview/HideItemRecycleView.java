/*
 * Records where the latest touch gesture started so other code can read it through getFirstTouchY.
 */
package com.velsarix.calltogether.common_library.uiview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 监听第一次按下的点
 */

public class HideItemRecycleView extends RecyclerView {
    private float firstTouchY = 0;

    public HideItemRecycleView(Context context) {
        super(context);
    }

    public HideItemRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HideItemRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // onInterceptTouchEvent is consulted for each down event reaching this view group, so the
        // Y is stored before any child handles the touch. The Y is in this view's coordinates,
        // holds until the next down, and is 0 before the first.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            firstTouchY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public float getFirstTouchY() {
        return firstTouchY;
    }

}
