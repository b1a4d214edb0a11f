// Stand-in for AndroidVideoCache (com.danikula.videocache.CacheListener): told how much of a stream
// URL the proxy has cached.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
