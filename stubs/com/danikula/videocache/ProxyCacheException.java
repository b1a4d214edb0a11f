// Stand-in for AndroidVideoCache (com.danikula.videocache.ProxyCacheException): a failure to fetch or
// cache a source.
package com.danikula.videocache;

public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
