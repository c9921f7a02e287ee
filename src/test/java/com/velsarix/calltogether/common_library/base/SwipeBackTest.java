package com.velsarix.calltogether.common_library.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velsarix.calltogether.WelcomeActivity;
import com.velsarix.mine.page.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** BaseActivity wraps every screen in the swipe-back layout: a drag from the left edge closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {

    @Test
    public void edgeDragFinishesTheScreenUnlessItSwitchedTheGestureOff() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        dragFromLeftEdge(about);
        assertTrue(about.isFinishing());

        // WelcomeActivity calls setSwipeBackEnable(false)
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        dragFromLeftEdge(welcome);
        assertFalse(welcome.isFinishing());
    }

    /** A drag from x=10 to 80% of the width, as a finger makes it, through the activity's touch dispatch. */
    private static void dragFromLeftEdge(Activity activity) {
        // past BaseActivity's rapid-touch filter
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int width = activity.getWindow().getDecorView().getWidth();
        assertTrue(width > 0);
        float y = activity.getWindow().getDecorView().getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        float[] xs = {10, 30, width * 0.4f, width * 0.8f};
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
