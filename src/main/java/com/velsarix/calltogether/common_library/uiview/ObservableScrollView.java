/*
 * Forwards every scroll position change to at most one ScrollViewListener. Like
 * HideItemRecycleView, it also records the Y where the latest touch gesture started.
 */
package com.velsarix.calltogether.common_library.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 监听滚动的中scrollview
 */

public class ObservableScrollView extends ScrollView {
    private float firstTouchY = 0;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null until setScrollViewListener is called; a new listener replaces the old one.
     */
    private ScrollViewListener scrollListener = null;

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first. x and y are the new scroll offsets and oldx, oldy the previous ones;
        // scrolling down 40 pixels from the top gives y 40 and oldy 0.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(x, y, oldx, oldy);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Stored before super decides on interception; the value is in this view's coordinates and
        // lasts until the next down.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            firstTouchY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    public float getFirstTouchY() {
        return firstTouchY;
    }

    public interface ScrollViewListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

}
