/*
 * Thin wrappers that add a fragment to a container or replace it, each in its own transaction
 * committed with commit().
 */
package com.lannero.music.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class ActivityUtils {
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // commit() runs later, not at once, and throws if the activity's state has already been
        // saved.
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().replace(frameId, fragment).commit();
    }
}
