// Stands in for SwipeBackLayout (me.imid.swipebacklayout.lib): a layout that wraps an activity's
// content; a drag that starts within the edge size and passes a share of the width finishes the
// activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    /**
     * Share of the width a drag has to pass to finish the activity.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private Activity activity;
    private View content;
    private boolean enableGesture = true;
    private int edgeSize;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean tracking;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Moves the decor view's content into this layout and this layout into the decor view.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    /**
     * Slides the content out and finishes the activity.
     */
    public void scrollToFinishActivity() {
        if (content != null) {
            content.setTranslationX(getWidth());
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null) {
            return false;
        }
        track(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null) {
            return super.onTouchEvent(event);
        }
        // Reached when no child took the touch: keep following a drag that starts at the edge.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || !dragging) {
            track(event);
            return tracking || dragging;
        }
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                tracking = false;
                if (dx > getWidth() * SCROLL_THRESHOLD) {
                    scrollToFinishActivity();
                } else {
                    content.setTranslationX(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                tracking = false;
                content.setTranslationX(0);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Notes where a touch starts and whether it has become a horizontal drag from the edge.
     */
    private void track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tracking = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (dx > touchSlop && dx > Math.abs(dy)) {
                        dragging = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                dragging = false;
                break;
            default:
                break;
        }
    }
}
