/*
 * Begin times of jus on the invitation and application pages.
 */
package com.velsarix.calltogether.common_library.utils.date;

import com.velsarix.calltogether.common_library.utils.time.TimeFormatter;

public class DateUtils {

    /**
     * e.g. "3月8日 周五 19:30"; empty for no time.
     */
    public static String format(Long time) {
        return time == null ? "" : TimeFormatter.formatBeginTime(time);
    }

    /**
     * e.g. "今天 19:30" or "3月8日 19:30"; empty for no time.
     */
    public static String formatTime(Long time) {
        return time == null ? "" : TimeFormatter.formatTime(time);
    }
}
