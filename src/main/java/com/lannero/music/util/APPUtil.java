/*
 * Reads this app's versionName from the package manager and returns an empty string when it is
 * missing or the package lookup fails.
 */
package com.lannero.music.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class APPUtil {
    /** The installed versionName, e.g. "1.2.3"; "" when unknown. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
