/*
 * Time helpers.
 */
package com.velsarix.calltogether.common_library.utils.common;

public class TimeUtils {

    /**
     * The latest of the times; null values are skipped, and null comes back when all are null.
     */
    public static Long maxTime(Long first, Long second, Long third) {
        Long max = null;
        for (Long time : new Long[]{first, second, third}) {
            if (time != null && (max == null || time > max)) {
                max = time;
            }
        }
        return max;
    }
}
