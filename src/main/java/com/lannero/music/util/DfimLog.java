/*
 * Thin static wrappers over android.util.Log; d and debugLog both log at debug level.
 */
package com.lannero.music.util;

import android.util.Log;

public class DfimLog {
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void debugLog(String tag, String msg) { Log.d(tag, msg); }
}
