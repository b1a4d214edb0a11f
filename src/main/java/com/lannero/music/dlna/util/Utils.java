package com.lannero.music.dlna.util;

import java.util.Locale;

public class Utils {
    /** Seconds as the "hh:mm:ss" time that DLNA's Seek takes, e.g. 125 -> "00:02:05". */
    public static String secToTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
