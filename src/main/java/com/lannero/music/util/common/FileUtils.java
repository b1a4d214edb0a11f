package com.lannero.music.util.common;

import java.io.File;

public class FileUtils {
    /** The downloaded file at path, or null when it is missing, empty or unreadable. */
    public static File getDownloadFile(String path) {
        File file = new File(path);
        return file.isFile() && file.canRead() && file.length() > 0 ? file : null;
    }
}
