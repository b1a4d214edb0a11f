package com.lannero.music.util;

import java.util.Locale;

public class NumberFormatUtil {
    /** A price with two decimals, e.g. 9.9 -> "9.90". */
    public static String doubleToPoint2Number(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
