/*
 * The constructor adds the spinner as the first child, and the content is the first other child,
 * found and cached on first need by ensureTarget. onInterceptTouchEvent watches a touch while the
 * content cannot scroll up and takes it over once it moves down past the touch slop; onTouchEvent
 * then moves the content down by half the finger distance and decides on release. Moving the
 * content down by spinnerHeight uncovers the spinner laid out at the top, which is how refreshing
 * is shown.
 */
package com.velsarix.calltogether.common_library.uiview.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Pull to refresh around one content view: pulling the content down from its top far enough and
 * letting go shows a spinner above it and calls the OnRefreshListener; setRefreshing(false) puts
 * the content back.
 */
public class PullRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    /**
     * 56 dp in pixels: the spinner's size, the pull needed to refresh and the offset the content
     * rests at while refreshing.
     */
    private final int spinnerHeight;
    private final int touchSlop;
    private View target;
    private OnRefreshListener listener;
    private boolean refreshEnable = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinnerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        addView(spinner);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * With false the content cannot be pulled; a refresh already shown stays until setRefreshing(false).
     */
    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    /**
     * Shows or hides the spinner without calling the listener.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
        if (ensureTarget()) {
            // Animates the content to spinnerHeight or back to 0 over 200 ms; with no content
            // child only the spinner's visibility changes.
            target.animate().translationY(refreshing ? spinnerHeight : 0).setDuration(200).start();
        }
    }

    /**
     * Whether the spinner is shown.
     */
    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Once found the target is kept, so content swapped in later is not picked up.
     */
    private boolean ensureTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != spinner) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (ensureTarget()) {
            // The content fills the inner area exactly; the spinner gets a square of
            // spinnerHeight.
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        spinner.measure(MeasureSpec.makeMeasureSpec(spinnerHeight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(spinnerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (ensureTarget()) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        int spinnerLeft = (r - l - spinnerHeight) / 2;
        spinner.layout(spinnerLeft, top, spinnerLeft + spinnerHeight, top + spinnerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No pull while disabled, while already refreshing, with no content, or when the content
        // can still scroll up, so normal scrolling wins until it reaches its top.
        if (!refreshEnable || refreshing || !ensureTarget() || target.canScrollVertically(-1)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts; moving up never starts a drag.
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            // Up, cancel and other pointer actions end any pending drag.
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // Half the finger distance, never negative. Example at density 2 (spinnerHeight 112): a
        // 150 px pull gives 75 and springs back on release; a 240 px pull gives 120 and refreshes.
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The content follows at most twice spinnerHeight down.
                target.setTranslationY(Math.min(offset, spinnerHeight * 2));
                spinner.setVisibility(offset > 0 ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancel springs back whatever the distance.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= spinnerHeight) {
                    // The content animates to its resting offset before the listener runs, so the
                    // listener can call setRefreshing(false) straight away.
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setRefreshing(false);
                }
                return true;
            default:
                return true;
        }
    }
}
