package com.lannero.music.util;

public class TimeUtil {
    /** "hh:mm:ss" or "mm:ss" (seconds may have a fraction) to milliseconds; 0 when unreadable. */
    public static int convertToIntMS(String time) {
        if (StringUtil.isBlank(time)) {
            return 0;
        }
        try {
            double seconds = 0;
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return (int) Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
