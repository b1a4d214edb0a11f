/*
 * Reads the total and free byte counts of the external storage root through a new StatFs on each
 * call.
 */
package com.lannero.music.util;

import android.os.Environment;
import android.os.StatFs;

/** Size of the external storage, in bytes. */
public class MemoryUtil {
    public static long getSDCardTotal() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    public static long getSDCardAvailable() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
