/*
 * A two-child vertical layout where the second child, a panel, can be dragged or animated up over
 * the first child, a header, to collapse it, and back down to reveal it. ViewDragHelper drives
 * both touch drags and programmatic slides. Whichever child it moves, the position callback shifts
 * the other child by the same delta, so the two travel together. Sizes measured in onMeasure feed
 * the open and closed rest points, which are recomputed on each layout. isOpen tracks the state,
 * gates the LinearLayout pass in onLayout, and is flipped after each listener callback.
 */
package com.velsarix.calltogether.chat_module.component.ju_info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.velsarix.calltogether.chat_module.R;

public final class JuInfoLayout extends LinearLayout implements ILayout {

    /**
     * Bound to child 0 and child 1 in onFinishInflate, so the layout needs at least two children
     * in that order.
     */
    private View headerView;
    private View panelView;
    private ViewDragHelper dragHelper;
    private int headerWidth;
    private int headerHeight;
    private int panelWidth;
    private int panelHeight;
    /**
     * Last top reported to onViewPositionChanged for whichever view moved; onViewReleased compares
     * it with headerHeight to pick the rest state.
     */
    private int dragTop;
    /**
     * Starts true, so the first layout runs the normal LinearLayout pass.
     */
    private boolean isOpen = true;
    private OnViewDragProgressListener progressListener;
    private Point openPoint = new Point();
    private Point closePoint = new Point();
    private ViewDragHelper.Callback dragCallback = new DragCallback();

    public JuInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public JuInfoLayout(@NonNull Context context) {
        this(context, null);
    }

    public JuInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        initDragHelper();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = getChildAt(0);
        panelView = getChildAt(1);

        // Clickable children consume touches themselves, so drags reach the helper through
        // onInterceptTouchEvent.
        headerView.setClickable(true);
        panelView.setClickable(true);

        // Pulls the panel up over the bottom of the header by a dimension resource; the cast needs
        // the panel's params to be MarginLayoutParams.
        LinearLayout.MarginLayoutParams marginParams = (MarginLayoutParams) panelView.getLayoutParams();
        marginParams.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dp_750_12);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
        panelWidth = panelView.getMeasuredWidth();
        panelHeight = panelView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // When closed, the LinearLayout pass is skipped so the offsets that moved both children up
        // are kept rather than reset to their stacked positions; the rest points are still
        // refreshed.
        if (isOpen) {
            super.onLayout(changed, l, t, r, b);
        }
        updateOpenPoint();
        updateClosePoint();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Keeps requesting frames while a settle started by smoothSlideViewTo or
        // settleCapturedViewAt is still moving a view.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
    }

    @Override
    public void setOnViewDragProgressListener(OnViewDragProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public void openOrClose(boolean isManual) {
        if (!isOpen) {
            open(isManual);
        } else {
            close(isManual);
        }
    }

    @Override
    public boolean isClosed() {
        return !isOpen;
    }

    @Override
    public int getJuInfoHeight() {
        // Header height from the last measure; it is 0 before the first measure pass.
        return headerHeight;
    }

    private void open(boolean isManual) {
        // Slides the header back to the top; its moves reach onViewPositionChanged, which drags
        // the panel along.
        if (dragHelper.smoothSlideViewTo(headerView, 0, 0)) {
            invalidate();
        }
        // The listener hears the new state when the slide starts, not when it ends, and isOpen
        // changes only after the callback, so isClosed() inside onOpened still returns true.
        if (progressListener != null) {
            progressListener.onOpened(headerHeight, isManual);
        }
        isOpen = true;
    }

    private void close(boolean isManual) {
        // Slides the header up by its own height so it sits fully above the top edge; the listener
        // is told the visible height is 0.
        if (dragHelper.smoothSlideViewTo(headerView, 0, -headerHeight)) {
            invalidate();
        }
        if (progressListener != null) {
            progressListener.onClosed(0, isManual);
        }
        isOpen = false;
    }

    private void animateOpen() {
        // settleCapturedViewAt only works inside onViewReleased, which is the only caller of this
        // method and of animateClose; these paths always report isManual as false.
        dragHelper.settleCapturedViewAt(openPoint.x, openPoint.y);
        if (progressListener != null) {
            progressListener.onOpened(headerHeight, false);
        }
        isOpen = true;
    }

    private void animateClose() {
        dragHelper.settleCapturedViewAt(closePoint.x, closePoint.y);
        if (progressListener != null) {
            progressListener.onClosed(0, false);
        }
        isOpen = false;
    }

    private void updateOpenPoint() {
        // Centers the panel horizontally over the header: a 1080 px header and a 600 px panel give
        // x = 540 - 300 = 240.
        openPoint.x = (headerWidth / 2 - panelWidth / 2);
        // Open rests the panel at its layout position, overlapping the header by the negative top
        // margin; closed rests it at the top.
        openPoint.y = headerHeight + ((MarginLayoutParams) panelView.getLayoutParams()).topMargin;
    }

    private void updateClosePoint() {
        closePoint.x = (headerWidth / 2 - panelWidth / 2);
        closePoint.y = 0;
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel can be grabbed; the header moves only by following it.
            return child == panelView;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Velocity picks the test. With zero or upward velocity the panel opens if its top is
            // within half a header of headerHeight; with downward velocity it closes if its top is
            // within half a header of 0. With headerHeight 200: released still at dragTop 150
            // gives |200-150| = 50 < 100, so it opens, and at 80 it gives 120, so it closes.
            // Moving down at 60 gives 60 < 100, so it closes, and at 140 it opens.
            if (releasedChild == panelView) {
                if (yvel <= 0) {
                    if (Math.abs(headerHeight - dragTop) >= 0 && Math.abs(headerHeight - dragTop) < headerHeight / 2) {
                        animateOpen();
                    } else {
                        animateClose();
                    }
                }
                if (yvel > 0) {
                    if (Math.abs(dragTop) >= 0 && Math.abs(dragTop) < headerHeight / 2) {
                        animateClose();
                    } else {
                        animateOpen();
                    }
                }
                // Starts the settle frames that computeScroll then continues.
                invalidate();
            }

        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the panel top between 0 and headerHeight while it is dragged.
            if (top < 0) {
                top = 0;
            }
            if (top > headerHeight) {
                top = headerHeight;
            }
            return top;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Locks the panel horizontally at the same centered x used by both rest points.
            return headerWidth / 2 - panelWidth / 2;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A positive range lets ViewDragHelper's touch-slop check start a vertical drag on the
            // clickable panel.
            return 233;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Moves the partner view by the same dy so header and panel stay locked together,
            // whether the helper is dragging the panel or sliding the header.
            dragTop = top;
            if (changedView == headerView) {
                panelView.offsetTopAndBottom(dy);
            }
            if (changedView == panelView) {
                headerView.offsetTopAndBottom(dy);
            }
            invalidate();
        }
    }
}
