/*
 * Reads the app's own versionCode from the package manager.
 */
package com.lannero.music.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageHelper {
    /** The installed versionCode; 0 when unknown. */
    public static int getVersionCode(Context context) {
        try {
            // The app asks about its own package, but the checked NameNotFoundException must still
            // be caught.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
