/*
 * Returns the display metrics of the given context's resources.
 */
package com.lannero.music.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class TDevice {
    public static DisplayMetrics getDisplay(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
