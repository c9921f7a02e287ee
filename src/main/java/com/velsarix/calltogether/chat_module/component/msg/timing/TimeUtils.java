/*
 * Tells whether two millisecond times lie within a window, inclusive; the default window is
 * 5*60*1000 = 300000 ms.
 */
package com.velsarix.calltogether.chat_module.component.msg.timing;

public final class TimeUtils {
    public static boolean isWithinDefaultWindow(long timeA, long timeB) {
        return isWithin(timeA, timeB, 5 * 60 * 1000L); // 5 minutes
    }

    public static boolean isWithin(long timeA, long timeB, long window) {
        return Math.abs(timeA - timeB) <= window;
    }
}
