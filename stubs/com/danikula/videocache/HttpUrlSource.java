// Stand-in for AndroidVideoCache (com.danikula.videocache.HttpUrlSource): reads an HTTP source from a
// given offset (a Range request, or skipping when the server ignores ranges) and knows its length.
package com.danikula.videocache;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlSource {
    private static final int TIMEOUT_MS = 15000;
    private final String url;
    private HttpURLConnection connection;
    private InputStream in;
    private long length = -1;
    private String mime;

    public HttpUrlSource(String url) {
        this.url = url;
    }

    /** Total length in bytes, or -1 when the server doesn't tell it. */
    public long length() throws ProxyCacheException {
        if (length < 0 && connection == null) {
            open(0);
            close();
        }
        return length;
    }

    public void open(long offset) throws ProxyCacheException {
        try {
            // Redirects are left to HttpURLConnection, which doesn't follow one between http and
            // https, while the library follows up to five itself.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new ProxyCacheException("Error opening " + url + ": HTTP " + code);
            }
            long contentLength = connection.getContentLengthLong();
            boolean partial = code == HttpURLConnection.HTTP_PARTIAL;
            length = contentLength < 0 ? -1 : partial ? offset + contentLength : contentLength;
            mime = connection.getContentType();
            in = new BufferedInputStream(connection.getInputStream());
            for (long skip = partial ? 0 : offset; skip > 0; ) {
                long n = in.skip(skip);
                if (n <= 0) throw new ProxyCacheException("Source " + url + " is shorter than " + offset);
                skip -= n;
            }
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening " + url, e);
        }
    }

    /** Reads into buffer; -1 at the end of the source. */
    public int read(byte[] buffer) throws ProxyCacheException {
        if (in == null) {
            throw new ProxyCacheException("Source " + url + " is not opened");
        }
        try {
            return in.read(buffer);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading " + url, e);
        }
    }

    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
        connection = null;
        in = null;
    }

    /**
     * Null until open() has run, unlike the library, which fetches the source's headers when it
     * has no MIME type yet.
     */
    public String getMime() {
        return mime;
    }
}
