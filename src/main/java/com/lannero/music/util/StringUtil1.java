package com.lannero.music.util;

public class StringUtil1 {
    /** null, empty, only whitespace, or the text "null". */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }
}
