/*
 * Shows PeopleNumberPicker on a bare activity with 5 and 20 preselected, then taps the row below
 * the centre of the minimum wheel. It checks the maximum wheel's items and selection, and the
 * values handed to the callback on submit. Native graphics mode gives the wheels a real size,
 * which the tap position depends on.
 */
package com.velsarix.uiview.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.lib.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The people-count picker of the publish pages, over the PickerView replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleNumberPickerTest {
    private Activity activity;
    /**
     * Null until submit calls the callback with the chosen counts.
     */
    private int[] result;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PeopleNumberPicker.show(activity, 5, 20, (minCount, maxCount) -> result = new int[]{minCount, maxCount});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moving the minimum one step trims the maximum wheel to the counts above it but keeps the
     * chosen maximum; submit reports both and closes the picker.
     */
    @Test
    public void raisingTheMinimumKeepsTheChosenMaximum() {
        View first = activity.findViewById(R.id.options1);
        // Treats the wheel as seven rows tall, so a tap one row below the centre selects the item
        // after the current one: 5 becomes 6.
        float itemHeight = first.getHeight() / 7f;
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f + itemHeight;
        long t = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        WheelView max = activity.findViewById(R.id.options3);
        // "不限", then 6 to 50
        assertEquals(46, max.getItemsCount());
        assertEquals("20人", max.getAdapter().getItem(max.getCurrentItem()));

        activity.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{6, 20}, result);
        // The picker's views are removed on submit, so its button is no longer found.
        assertNull(activity.findViewById(R.id.btnSubmit));
    }
}
