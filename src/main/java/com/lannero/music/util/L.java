/*
 * Logs a message at debug level under the fixed tag "L".
 */
package com.lannero.music.util;

import android.util.Log;

public class L {
    public static void log(String msg) {
        Log.d("L", msg);
    }
}
