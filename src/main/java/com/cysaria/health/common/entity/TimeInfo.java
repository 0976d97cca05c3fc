/*
 * Immutable year, month and day with one conversion: transformDate builds a Date for midnight of
 * that day.
 */
package com.cysaria.health.common.entity;

import java.util.Calendar;
import java.util.Date;

/**
 * A calendar day; month runs from 1 to 12.
 */
public class TimeInfo {
    private int year;
    private int month;
    private int day;

    public TimeInfo(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * The start of this day in the default time zone.
     */
    public Date transformDate() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes hour, minute, second and milliseconds, which getInstance would
        // otherwise fill from the current time.
        calendar.clear();
        // Calendar months start at 0, so month 3 is set as 2; an out-of-range day rolls over
        // because the calendar is lenient.
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }
}
