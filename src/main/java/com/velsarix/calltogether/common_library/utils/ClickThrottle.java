/*
 * Tells whether a touch follows the previous one too closely to be a new click, so that a page is
 * not opened twice by a quick double tap.
 */
package com.velsarix.calltogether.common_library.utils;

import android.os.SystemClock;

public class ClickThrottle {

    private static final long MIN_INTERVAL = 200;

    private static long lastClickTime;

    public static boolean isRapidClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
