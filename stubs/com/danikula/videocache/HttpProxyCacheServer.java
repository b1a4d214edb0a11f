// Stand-in for AndroidVideoCache (com.danikula.videocache.HttpProxyCacheServer): a local HTTP proxy on
// the loopback address. A stream URL is handed to the player as a proxy URL; the proxy downloads the
// source once into a cache file (resuming a partial one), serves players from that file as it grows
// (Range requests included), tells CacheListeners the cached percent, and once complete the URL is
// played from the cache file directly.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private static final Pattern RANGE = Pattern.compile("[Rr]ange:\\s*bytes=(\\d+)-");
    /**
     * The cache has no size limit in this stub, which keeps every file, while the library's
     * default configuration evicts least recently used files past 512 MB.
     */
    private final File cacheRoot;
    private final ServerSocket serverSocket;
    private final String host;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Fetch> fetches = new HashMap<>();
    private final Map<String, Set<CacheListener>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheRoot = new File(base, "video-cache");
        cacheRoot.mkdirs();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        host = loopback.getHostAddress();
        try {
            serverSocket = new ServerSocket(0, 8, loopback);
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        executor.submit(this::acceptLoop);
    }

    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        // This stub always hands out the proxy URL, whereas the library pings its server first and
        // returns the original URL when the proxy doesn't answer.
        try {
            return "http://" + host + ":" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener listener, String url) {
        synchronized (listeners) {
            Set<CacheListener> set = listeners.get(url);
            if (set == null) {
                set = new CopyOnWriteArraySet<>();
                listeners.put(url, set);
            }
            set.add(listener);
        }
    }

    public void unregisterCacheListener(CacheListener listener) {
        synchronized (listeners) {
            for (Set<CacheListener> set : listeners.values()) {
                set.remove(listener);
            }
        }
    }

    public void shutdown() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            Log.w(TAG, "Error closing proxy server", e);
        }
        executor.shutdownNow();
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, new Md5FileNameGenerator().generate(url));
    }

    private void notifyListeners(File file, String url, int percent) {
        final Set<CacheListener> set;
        synchronized (listeners) {
            set = listeners.get(url);
        }
        if (set != null) {
            mainHandler.post(() -> {
                for (CacheListener listener : set) {
                    listener.onCacheAvailable(file, url, percent);
                }
            });
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                executor.submit(() -> serve(socket));
            } catch (IOException e) {
                if (!serverSocket.isClosed()) Log.w(TAG, "Error accepting a proxy connection", e);
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = in.readLine();
            if (requestLine == null || requestLine.split(" ").length < 2) return;
            long offset = 0;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                Matcher m = RANGE.matcher(line);
                if (m.find()) offset = Long.parseLong(m.group(1));
            }
            String url = URLDecoder.decode(requestLine.split(" ")[1].substring(1), "UTF-8");
            Fetch fetch;
            synchronized (fetches) {
                fetch = fetches.get(url);
                if (fetch == null) {
                    fetch = new Fetch(url);
                    fetches.put(url, fetch);
                    executor.submit(fetch);
                }
            }
            // Every request here waits for the one download to reach its offset; the library
            // instead streams a range that starts far past the cached part straight from the
            // source, without caching it.
            fetch.copyTo(s.getOutputStream(), offset);
        } catch (IOException | ProxyCacheException | InterruptedException e) {
            Log.w(TAG, "Proxy request failed", e);
        }
    }

    /** Downloads one source into its cache file; players read the file as it grows. */
    private class Fetch implements Runnable {
        private final String url;
        private final File complete;
        private final File partial;
        private long length = -1;
        private long available;
        private String mime;
        private boolean done;
        private ProxyCacheException failure;

        Fetch(String url) {
            this.url = url;
            complete = cacheFile(url);
            partial = new File(complete.getPath() + ".download");
        }

        @Override
        public void run() {
            HttpUrlSource source = new HttpUrlSource(url);
            try {
                if (complete.exists()) {
                    synchronized (this) {
                        length = available = complete.length();
                    }
                } else {
                    download(source);
                }
            } catch (ProxyCacheException | IOException e) {
                synchronized (this) {
                    failure = e instanceof ProxyCacheException ? (ProxyCacheException) e : new ProxyCacheException("Error caching " + url, e);
                }
            } finally {
                source.close();
                synchronized (this) {
                    done = true;
                    notifyAll();
                }
                synchronized (fetches) {
                    fetches.remove(url);
                }
            }
        }

        private void download(HttpUrlSource source) throws ProxyCacheException, IOException {
            long start = partial.length();
            source.open(start);
            if (source.length() < 0) throw new ProxyCacheException("Unknown length of " + url);
            try (RandomAccessFile out = new RandomAccessFile(partial, "rw")) {
                synchronized (this) {
                    length = source.length();
                    available = start;
                    mime = source.getMime();
                    notifyAll();
                }
                out.seek(start);
                byte[] buffer = new byte[8192];
                int percent = -1;
                for (int n; (n = source.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    synchronized (this) {
                        available += n;
                        notifyAll();
                    }
                    int now = (int) (available * 100 / Math.max(1, length));
                    if (now != percent && now < 100) notifyListeners(partial, url, percent = now);
                }
            }
            boolean renamed;
            synchronized (this) {
                renamed = partial.renameTo(complete);
            }
            if (renamed) {
                notifyListeners(complete, url, 100);
            }
        }

        void copyTo(OutputStream os, long offset) throws IOException, ProxyCacheException, InterruptedException {
            long total;
            RandomAccessFile in;
            synchronized (this) {
                while (length < 0 && !done) wait();
                if (length < 0) throw failure;
                total = length;
                // opened under the lock, so the rename of a finished download can't come between
                in = new RandomAccessFile(complete.exists() ? complete : partial, "r");
            }
            String head = (offset > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n")
                    + "Accept-Ranges: bytes\r\n"
                    + (mime != null ? "Content-Type: " + mime + "\r\n" : "")
                    + "Content-Length: " + Math.max(0, total - offset) + "\r\n"
                    + (offset > 0 ? "Content-Range: bytes " + offset + "-" + (total - 1) + "/" + total + "\r\n" : "")
                    + "\r\n";
            os.write(head.getBytes(StandardCharsets.UTF_8));
            byte[] buffer = new byte[8192];
            try {
                for (long pos = offset; pos < total; ) {
                    long ready;
                    synchronized (this) {
                        while (available <= pos && !done) wait();
                        ready = available;
                    }
                    if (ready <= pos) throw failure != null ? failure : new ProxyCacheException("Source " + url + " ended early");
                    in.seek(pos);
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, ready - pos));
                    if (n < 0) break;
                    os.write(buffer, 0, n);
                    pos += n;
                }
            } finally {
                in.close();
            }
            os.flush();
        }
    }
}
