package com.lannero.music.util.common;

import android.content.Context;
import android.os.Environment;

import com.lannero.music.app.AppContext;

import java.io.File;

public class StorageUtils {
    /** The cache file for a lyric of that (hashed) name. */
    public static File getLyricCacheFile(String name) {
        File dir = getDiskCacheDir(AppContext.getMyContext(), "lyric");
        return new File(dir, name);
    }

    /** A folder of the app's cache (external when mounted), made if needed; null if it cannot be. */
    public static File getDiskCacheDir(Context context, String dirName) {
        File cache = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        if (cache == null) {
            cache = context.getCacheDir();
        }
        File dir = new File(cache, dirName);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
