/*
 * Default network timeouts in milliseconds (15 s connect, 20 s read and write), plus a 5 MiB disk
 * cache limit and its directory name.
 */
package com.lannero.music.Network;

class Utils {
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 15 * 1000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 20 * 1000;
    public static final int DEFAULT_WRITE_TIMEOUT_MILLIS = 20 * 1000;

    public static final int MAX_DISK_CACHE_SIZE = 5 * 1024 * 1024;
    public static final String PICASSO_CACHE = "covercache";
}
