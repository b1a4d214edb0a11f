/*
 * Checks whether a package is installed and opens a link in the one app whose package is fixed
 * below.
 */
package com.lannero.music.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/** Hands a link to another installed app (JD). */
public class OtherAppHepler {
    private static final String PACKAGE_NAME_JD = "com.jingdong.app.mall";

    /**
     * Installed exactly when the package manager finds its info; the not-found exception maps to
     * false.
     */
    public static boolean checkPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openJDApp(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Tying the intent to one package makes startActivity throw when that app is absent, so
        // checkPackage comes first.
        intent.setPackage(PACKAGE_NAME_JD);
        // NEW_TASK lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
