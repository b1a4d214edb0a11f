/*
 * Converts between dp and px using the display density of the app-wide context from AppContext; a
 * lazily created, synchronized singleton serves callers that have no Context.
 */
package com.lannero.music.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lannero.music.app.AppContext;

/** dp/px conversion on the screen's density. */
public class DensityUtil {
    private static DensityUtil instance;

    public static synchronized DensityUtil getInstance() {
        if (instance == null) {
            instance = new DensityUtil();
        }
        return instance;
    }

    public DisplayMetrics getMetric() {
        return AppContext.getMyContext().getResources().getDisplayMetrics();
    }

    public int dp2px(float dp) {
        return dp2px(AppContext.getMyContext(), dp);
    }

    public int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A length given in dp, in px. */
    public int PxConvertDp(int dp) {
        return dp2px(dp);
    }

    public float px2dp(int px) {
        return px / getMetric().density;
    }
}
