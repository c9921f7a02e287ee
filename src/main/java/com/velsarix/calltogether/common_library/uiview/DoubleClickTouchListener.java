package com.velsarix.calltogether.common_library.uiview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Calls onDoubleClick when a view is tapped twice within the double tap timeout. The touches are
 * not consumed, so the view's own click still happens.
 */
public abstract class DoubleClickTouchListener implements View.OnTouchListener {
    private long lastUpTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            long now = event.getEventTime();
            if (now - lastUpTime <= ViewConfiguration.getDoubleTapTimeout()) {
                lastUpTime = 0;
                onDoubleClick(v);
            } else {
                lastUpTime = now;
            }
        }
        return false;
    }

    public abstract void onDoubleClick(View v);
}
