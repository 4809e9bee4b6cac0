/*
 * Strict comparison: a date equal to the current millisecond is not past.
 */
package me.welretor.util;

import java.util.Date;

public class DateUtils {
    public static boolean isInPast(Date date) {
        return date.getTime() < System.currentTimeMillis();
    }
}
