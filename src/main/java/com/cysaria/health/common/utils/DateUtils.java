/*
 * Turns a date of birth into an age label and a date into yyyy-MM-dd text; both give an empty
 * string for null.
 */
package com.cysaria.health.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Ages and dates of birth as display text.
 */
public class DateUtils {

    /**
     * Full years from the date of birth to today, as text such as "35岁"; "" without a date.
     */
    public static String getAge(Date birthday) {
        if (birthday == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // The age drops by one until the birthday's day of the year is reached. Born 35 calendar
        // years back on day 200, with today at day 100, gives 34.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        // A birthday in the future would give a negative count, which is clamped to 0.
        return Math.max(age, 0) + "岁";
    }

    /**
     * The date as yyyy-MM-dd; "" without a date.
     */
    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
