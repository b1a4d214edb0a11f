/*
 * Keeps a Context and hands the connectivity check to ConnectionDetector with it.
 */
package com.lannero.music.util;

import android.content.Context;

public class NetworkUtils {
    private final Context context;

    public NetworkUtils(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return ConnectionDetector.isNetworkAvailable(context);
    }
}
