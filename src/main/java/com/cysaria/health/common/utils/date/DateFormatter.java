/*
 * Formats dates for chat display and builds TimeInfo values. The one-argument format picks a
 * pattern by comparing the date with now, first by year and then by day of the year. It hands that
 * pattern to the two-argument format, which the fixed-pattern helpers also use.
 */
package com.cysaria.health.common.utils.date;

import com.cysaria.health.common.entity.TimeInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as display text. A null date gives "".
 */
public class DateFormatter {

    /** Messages closer than this are shown under one time stamp. */
    private static final long CLOSE_IN_TIME_MILLIS = 5 * 60 * 1000;

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A message time: "HH:mm" today, "MM-dd HH:mm" earlier this year, "yyyy-MM-dd HH:mm" before.
     */
    public static String format(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Year is compared first because day of the year alone would match the same day in another
        // year.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format(date, "yyyy-MM-dd HH:mm");
        }
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            return format(date, "MM-dd HH:mm");
        }
        return format(date, "HH:mm");
    }

    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    public static String formatTime(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * Whether two times (milliseconds) lie within five minutes of each other.
     */
    public static boolean isCloseInTime(long time, long otherTime) {
        // Strictly less than 300000 ms: times exactly five minutes apart are not close.
        return Math.abs(time - otherTime) < CLOSE_IN_TIME_MILLIS;
    }

    public static TimeInfo now() {
        return toTimeInfo(new Date());
    }

    public static TimeInfo toTimeInfo(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
        return new TimeInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
