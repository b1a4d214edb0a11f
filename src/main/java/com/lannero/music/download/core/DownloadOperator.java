/*
 * Runs on DownloadTaskManager's executor as one download. It marks the task DOWNLOADING and opens
 * the task's URL with the headers stored on the task. It then writes the body into the file that
 * getFilePath names, resuming from the bytes already on disk. pause and stop only set flags, which
 * the read loop checks between buffers, so they take effect once the current read returns. Each
 * run ends by calling onPause, onStop, onFinish or onFail on the manager, which updates the task
 * and tells its listeners.
 */
package com.lannero.music.download.core;

import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.helper.http.HttpHelper;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one DownloadTask's file to its save path, resuming from the bytes already there (a Range
 * request), and reports start, progress, pause, stop, fail and finish to DownloadTaskManager.
 */
public class DownloadOperator implements Runnable {
    /**
     * Least time between two progress reports; reads inside this window send nothing, so listeners
     * get about two updates a second.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;

    private final DownloadTask mTask;
    private final DownloadTaskManager mManager;
    /**
     * Volatile because pause and stop are called from other threads while run reads both flags in
     * its loop.
     */
    private volatile boolean mPaused;
    private volatile boolean mStopped;

    DownloadOperator(DownloadTask task, DownloadTaskManager manager) {
        mTask = task;
        mManager = manager;
    }

    public void startDownload() {
        mManager.execute(this);
    }

    void pause() {
        mPaused = true;
    }

    void stop() {
        mStopped = true;
    }

    /** Queued or under way: not yet paused or stopped. */
    boolean isRunning() {
        return !mPaused && !mStopped;
    }

    @Override
    public void run() {
        // The state is set before onStart so that the database write in onStart records
        // DOWNLOADING.
        mTask.setDownloadState(DownloadState.DOWNLOADING.ordinal());
        mManager.onStart(mTask);
        HttpURLConnection connection = null;
        File file = new File(mManager.getFilePath(mTask));
        try {
            file.getParentFile().mkdirs();
            // The bytes already in the file are the resume point; a missing file starts at 0.
            long done = file.exists() ? file.length() : 0;
            // A lossless file is fetched for the account (apikey), as the player asks for it.
            String url = mTask.getCategory() == 0 ? mTask.getDownloadUrl() : HttpHelper.getFlacStreamUri(mTask.getDownloadUrl());
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each stored header is sent only when the task has a value for it.
            if (mTask.getDate() != null) connection.setRequestProperty("date", mTask.getDate());
            if (mTask.getAuthorization() != null) connection.setRequestProperty("Authorization", mTask.getAuthorization());
            if (mTask.getSecuritytoken() != null) connection.setRequestProperty("x-oss-security-token", mTask.getSecuritytoken());
            // Asks only for the rest of the file; for example, 1000 bytes on disk sends
            // bytes=1000-.
            if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
            int code = connection.getResponseCode();
            // A 200 means the server ignored the range and sends the whole file, so done goes back
            // to 0 and setLength below truncates the old bytes. A 206 keeps done, and any other
            // code fails the task.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("HTTP " + code);
            }
            long length = connection.getContentLengthLong();
            // A 206 length covers only the rest, so the total adds done: 1000 on disk plus 4000
            // sent gives 5000. An unknown length keeps the total at -1.
            long total = length < 0 ? -1 : done + length;
            mTask.setTotalSize(total);
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Drops any bytes past done before writing resumes at that offset.
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[8192];
                long lastReport = System.currentTimeMillis(), lastDone = done;
                int n;
                // The flags are checked before each read, so a pause or stop ends the loop at a
                // buffer boundary and keeps what was written.
                while (!mPaused && !mStopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        // Kilobytes per second over the last window: 256000 bytes in 500 ms gives
                        // 256000*1000/1024/500 = 500.
                        int kbps = (int) ((done - lastDone) * 1000 / 1024 / (now - lastReport));
                        mManager.onProgress(mTask, done, total, kbps);
                        lastReport = now;
                        lastDone = done;
                    }
                }
            }
            // done counts every byte in the file, whether the loop ended on a flag or at end of
            // stream.
            mTask.setFinishedSize(done);
            if (mPaused) { // pause all pauses, then cancels: the task stays listed as paused
                mManager.onPause(mTask);
            } else if (mStopped) {
                mManager.onStop(mTask);
            } else {
                // A last report with done as the total and speed 0 puts listeners at 100% before
                // the finish.
                mManager.onProgress(mTask, done, done, 0);
                mManager.onFinish(mTask, file.getAbsolutePath());
            }
        } catch (Exception e) {
            // On failure the file length becomes the resume point, since the bytes written before
            // the error stay on disk.
            mTask.setFinishedSize(file.exists() ? file.length() : 0);
            mManager.onFail(mTask);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Operators compare by their task, so two operators for one task are equal.
        return obj instanceof DownloadOperator && mTask.equals(((DownloadOperator) obj).mTask);
    }

    @Override
    public int hashCode() {
        return mTask.hashCode();
    }
}
