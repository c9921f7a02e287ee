/*
 * Turns millisecond timestamps into the texts the pages show: dates, hours, weekdays ("周一"),
 * times relative to now, and durations. Days are those of the device's time zone.
 */
package com.velsarix.calltogether.common_library.utils.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * e.g. "3月8日 19:30".
     */
    public static String format(long time) {
        return pattern("M月d日 HH:mm", time);
    }

    /**
     * e.g. "3月8日".
     */
    public static String formatBeginDate(long time) {
        return pattern("M月d日", time);
    }

    /**
     * e.g. "3月8日 周五 19:30".
     */
    public static String formatBeginTime(long time) {
        return pattern("M月d日", time) + " " + getWeekDay(time) + " " + formatHour(time);
    }

    public static String formatDate(long time) {
        return pattern("M月d日", time);
    }

    /**
     * e.g. "2019-03-08 19:30".
     */
    public static String formatDateTime(long time) {
        return pattern("yyyy-MM-dd HH:mm", time);
    }

    /**
     * The end of an enrolment, e.g. "今天 18:00" or "3月8日 18:00".
     */
    public static String formatDeadline(long time) {
        return formatTime(time);
    }

    /**
     * e.g. "19:30".
     */
    public static String formatHour(long time) {
        return pattern("HH:mm", time);
    }

    /**
     * "今天 19:30", "明天 19:30", "昨天 19:30", "3月8日 19:30", or with the year when the time lies
     * in another year.
     */
    public static String formatTime(long time) {
        int days = daysFromToday(time);
        if (days == 0) {
            return "今天 " + formatHour(time);
        } else if (days == 1) {
            return "明天 " + formatHour(time);
        } else if (days == -1) {
            return "昨天 " + formatHour(time);
        } else if (isThisYear(time)) {
            return pattern("M月d日 HH:mm", time);
        }
        return pattern("yyyy年M月d日 HH:mm", time);
    }

    public static String formatWeek(long time) {
        return getWeekDay(time);
    }

    /**
     * "周一" to "周日".
     */
    public static String getWeekDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static boolean isToday(long time) {
        return daysFromToday(time) == 0;
    }

    public static boolean isTomorrow(long time) {
        return daysFromToday(time) == 1;
    }

    /**
     * Whether the time lies less than a day ago.
     */
    public static boolean isRecent(long time) {
        long age = System.currentTimeMillis() - time;
        return age >= 0 && age < DAY;
    }

    /**
     * "05:09" below an hour, "1:05:09" below a day, "2天 1:05:09" above; a negative duration
     * counts as 0.
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long days = seconds / (24 * 3600);
        long hours = seconds / 3600 % 24;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (days > 0) {
            return String.format(Locale.CHINA, "%d天 %d:%02d:%02d", days, hours, minutes, secs);
        } else if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }

    /**
     * Time of a ju in its title, e.g. "3月8日 周五 19:30".
     */
    public static String formatJuTime(long time) {
        return formatBeginTime(time);
    }

    public static String formatInviteTime(long time) {
        return formatBeginTime(time);
    }

    public static String formatShareTime(long time) {
        return formatBeginTime(time);
    }

    /**
     * Time of the latest message in a list: "19:30" today, "昨天", the weekday within the last
     * week, else "19/3/8".
     */
    public static String formatMessageTime(long time) {
        int days = daysFromToday(time);
        if (days == 0) {
            return formatHour(time);
        } else if (days == -1) {
            return "昨天";
        } else if (days < -1 && days > -7) {
            return getWeekDay(time);
        }
        return pattern("yy/M/d", time);
    }

    /**
     * Time shown above a message in a chat: "19:30" today, "昨天 19:30", else the date and hour.
     */
    public static String formatTimestamp(long time) {
        int days = daysFromToday(time);
        if (days == 0) {
            return formatHour(time);
        } else if (days == -1) {
            return "昨天 " + formatHour(time);
        } else if (isThisYear(time)) {
            return pattern("M月d日 HH:mm", time);
        }
        return pattern("yyyy年M月d日 HH:mm", time);
    }

    /**
     * "刚刚", "5分钟前", "3小时前", "2天前", then the date.
     */
    public static String formatRelativeTime(long time, long now) {
        long age = now - time;
        if (age < MINUTE) {
            return "刚刚";
        } else if (age < HOUR) {
            return age / MINUTE + "分钟前";
        } else if (age < DAY) {
            return age / HOUR + "小时前";
        } else if (age < 7 * DAY) {
            return age / DAY + "天前";
        }
        return isThisYear(time) ? pattern("M月d日", time) : pattern("yyyy年M月d日", time);
    }

    public static String formatTimeAgo(long time, long now) {
        return formatRelativeTime(time, now);
    }

    private static String pattern(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Calendar days from today to the day of the time: 0 today, 1 tomorrow, -1 yesterday.
     */
    private static int daysFromToday(long time) {
        Calendar day = startOfDay(time);
        Calendar today = startOfDay(System.currentTimeMillis());
        return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (double) DAY);
    }

    private static Calendar startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static boolean isThisYear(long time) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR) == year;
    }
}
