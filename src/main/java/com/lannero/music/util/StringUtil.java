package com.lannero.music.util;

public class StringUtil {
    /** null, empty or only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** null, empty, only whitespace, or the text "null". */
    public static boolean isBlankOrNullText(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }

    /** null or empty. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
