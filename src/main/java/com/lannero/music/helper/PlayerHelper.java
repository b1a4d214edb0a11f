/*
 * Converts between millisecond durations and "mm:ss" text through one shared formatter set to
 * UTC+8. Each direction shifts by eight hours so the zone offset cancels out.
 */
package com.lannero.music.helper;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PlayerHelper {
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");

    static {
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    }

    /**
     * Eight hours in milliseconds, offsetting the formatter's UTC+8 time zone so that 0 ms formats as
     * "00:00".
     */
    private static final long baseSecond = 8 * 60 * 60 * 1000;

    /**
     * Only minutes and seconds are printed, so an hour wraps to zero: 83,000 ms gives "01:23", and
     * 3,660,000 ms (61 minutes) gives "01:00".
     */
    public static String getTimeFromMillionSecond(long millionSecond) {
        Date date = new Date(millionSecond - baseSecond);
        return simpleDateFormat.format(date);
    }

    /**
     * "01:23" parses to 83,000 - 28,800,000 ms, and adding baseSecond yields 83,000; text not
     * matching "mm:ss" throws ParseException.
     */
    public static long getMillionSecondFromTime(String time) throws ParseException {
        return simpleDateFormat.parse(time).getTime() + baseSecond;
    }
}
