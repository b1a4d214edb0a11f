/*
 * Loads a lyric file from a URL into LrcRow lists. It caches the download in a file named by the
 * URL's MD5 and parses the cached file as UTF-8 through DefaultLrcParser. The work runs on the
 * shared QueryTask executor, while the synchronized caller blocks on the Future, so calls are
 * serialized and each call sees its own result in the shared static field.
 */
package com.lannero.music.lyric;

import com.danikula.videocache.file.Md5FileNameGenerator;
import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.QueryTask;
import com.lannero.music.util.StringUtil;
import com.lannero.music.util.common.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class LrcRowTools {
    /**
     * Shared static result, written on the executor thread while readLyricURL, which holds the
     * class lock, waits for it.
     */
    public static List<LrcRow> lrcRowList;

    /**
     * Blocks until this URL's lyric has been read (downloaded first if not cached) and returns its
     * rows, or null when it could not be read.
     */
    public static synchronized List<LrcRow> readLyricURL(final String urlLryric) {
        if (StringUtil.isBlankOrNullText(urlLryric)) {
            return null;
        }

        // Reset first, so a failed read returns null instead of the previous call's rows.
        lrcRowList = null;
        Future<?> reading = QueryTask.executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isOver = false;
                    File file;
                    // The same URL always maps to the same cache file, so an existing file is
                    // reused without a request.
                    file = StorageUtils.getLyricCacheFile(new Md5FileNameGenerator().generate(urlLryric));
                    isOver = file.exists();
                    if (!isOver) {
                        // The URL also serves as the request tag.
                        Response params = OkHttpClientManager.getInstance().getDFOkHttpGetResponseWithTag(urlLryric, urlLryric);
                        try {
                            if (params.isSuccessful()) {
                                ResponseBody body = params.body();
                                BufferedSource source = body.source();
                                BufferedSink sink = Okio.buffer(Okio.sink(file));
                                // A partial write left by a failure is removed, so later calls
                                // download again.
                                try {
                                    sink.writeAll(source);
                                    sink.close();
                                    // The file counts as complete only after writeAll and close
                                    // succeed; otherwise isOver stays false and the finally block
                                    // deletes it.
                                    isOver = file.exists();
                                } finally {
                                    sink.close();
                                    if (!isOver) {
                                        file.delete();
                                    }
                                }
                            }
                        } finally {
                            // The response body is closed whether or not the request succeeded.
                            params.body().close();
                        }
                    }
                    if (isOver) {
                        // Read as UTF-8; the stream opened from the file is closed after parsing.
                        InputStream in = Okio.buffer(Okio.source(file)).inputStream();
                        try {
                            lrcRowList = parseLyric(in, "utf-8");
                        } finally {
                            in.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // Blocks until the task ends. The task catches its own exceptions, so a failure shows
            // up only as a null lrcRowList.
            reading.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return lrcRowList;
    }

    /**
     * Reads every line, rejoins the lines with "\n", and hands the text to DefaultLrcParser. A
     * read error gives null.
     */
    private static List<LrcRow> parseLyric(InputStream in, String encoding) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(in, encoding));
            String line = null;
            StringBuffer buffer = new StringBuffer();
            try {
                while ((line = br.readLine()) != null) {
                    buffer.append(line + "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            //解析歌词，返回歌词集合
            return DefaultLrcParser.getIstance().getLrcRows(buffer.toString());
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
    }
}
