package com.lannero.music.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the server sends them ("yyyy-MM-dd", a time part after it is ignored). */
public class DateUtil {
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Whole days from one date to another; 0 when either cannot be read. */
    public static int daysBetween(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            long a = f.parse(from.trim()).getTime();
            long b = f.parse(to.trim()).getTime();
            return (int) Math.round((b - a) / (double) DAY);
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    /** Millisecond timestamp text to "yyyy-MM-dd". */
    public static String stampToDate(String millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** Millisecond timestamp text to "yyyy-MM-dd HH:mm". */
    public static String stampToDate2(String millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** Milliseconds to "mm:ss". */
    public static String millsToClock(long millis) {
        long s = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private static String format(String pattern, String millis) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).format(new Date(Long.parseLong(millis.trim())));
        } catch (RuntimeException e) {
            return "";
        }
    }
}
