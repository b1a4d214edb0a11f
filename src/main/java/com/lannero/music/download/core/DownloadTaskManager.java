/*
 * Singleton that holds the map from each task to its live DownloadOperator, the per-task listener
 * lists and a two-thread executor. startDownload records the task in the database and hands a new
 * operator to the executor. pauseDownload and cancelledDownloadTask only flag the operator. The
 * operator later calls onStart, onProgress, onPause, onStop, onFail or onFinish from its worker
 * thread. Those callbacks set the task's state and sizes, write most of them to the database, drop
 * paused, failed or finished tasks from the map and notify the listeners on that worker thread.
 */
package com.lannero.music.download.core;

import android.os.Environment;

import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.download.listener.DownloadListener;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.DBManager;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download queue: each started DownloadTask gets a DownloadOperator that fetches its file into
 * DEFAULT_SAVE_PATH (two at a time), the task's state is kept in the database, and the listeners
 * registered for the task hear start, progress, pause, stop, fail and finish; a finish is also broadcast
 * to the downloaded lists.
 */
public class DownloadTaskManager {
    /**
     * Public and not final; getFilePath does not read it and uses the task's own save path.
     */
    public static String DEFAULT_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LanneroMusic/download/";

    private static final DownloadTaskManager instance = new DownloadTaskManager();

    /**
     * Keyed by the task's equals and hashCode. An entry lives from startDownload until a cancel
     * removes it or its pause, fail or finish callback does.
     */
    private final Map<DownloadTask, DownloadOperator> mDownloadMap = new ConcurrentHashMap<>();
    private final Map<DownloadTask, List<DownloadListener>> mListeners = new ConcurrentHashMap<>();
    /**
     * Only two downloads run at once; later ones wait in the executor's queue while their
     * operators already count as running.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return instance;
    }

    public Map<DownloadTask, DownloadOperator> getmDownloadMap() {
        return mDownloadMap;
    }

    /** A screen that registers again for a task replaces its earlier listener of the same kind. */
    public void registerListener(DownloadTask task, DownloadListener listener) {
        List<DownloadListener> listeners = mListeners.get(task);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            mListeners.put(task, listeners);
        }
        // The copy-on-write list lets the loop remove entries while it iterates a snapshot.
        // Classes are compared exactly, so a subclass counts as a different kind.
        for (DownloadListener l : listeners) {
            if (l.getClass() == listener.getClass()) listeners.remove(l);
        }
        listeners.add(listener);
    }

    public void startDownload(DownloadTask task) {
        // A queued or running operator blocks a second start. A paused or stopped one does not, so
        // a new operator replaces it in the map.
        if (existRunningTask(task)) return;
        task.setDownloadState(DownloadState.INITIALIZE.ordinal());
        // A restarted task keeps its first insert date.
        if (task.getInsertdate() == null) task.setInsertdate(System.currentTimeMillis());
        DBManager.getInstance().insert(task);
        DownloadOperator operator = new DownloadOperator(task, this);
        mDownloadMap.put(task, operator);
        operator.startDownload();
    }

    public void continueDownload(DownloadTask task) {
        // Resuming is a fresh start, and the new operator picks up from the bytes already in the
        // file.
        startDownload(task);
    }

    public void pauseDownload(DownloadTask task) {
        DownloadOperator operator = mDownloadMap.get(task);
        // Only flags the operator; the state change and database write happen in onPause once the
        // read loop notices.
        if (operator != null) operator.pause();
    }

    public void cancelledDownloadTask(DownloadTask task) {
        // Removing the entry first makes existRunningTask false at once, and onStop later has no
        // entry left to remove.
        DownloadOperator operator = mDownloadMap.remove(task);
        if (operator != null) operator.stop();
    }

    public void cancelAllDownloadTask() {
        // The concurrent map's key view allows removal while the loop runs.
        for (DownloadTask task : mDownloadMap.keySet()) cancelledDownloadTask(task);
    }

    public boolean existRunningTask(DownloadTask task) {
        DownloadOperator operator = mDownloadMap.get(task);
        return operator != null && operator.isRunning();
    }

    public List<DownloadTask> getDownloadingTask() {
        return DBManager.getInstance().getAllUnFinishDownloadTasks();
    }

    /** The finished download of a track, or null when it isn't downloaded. */
    public DownloadTask queryDownLoadedTaskById(long musicId) {
        DownloadTask task = DBManager.getInstance().getDownloadTaskByMusicId(musicId);
        // A row in any state other than FINISH counts as not downloaded.
        return task != null && task.getDownloadState() == DownloadState.FINISH.ordinal() ? task : null;
    }

    public void updateDownloadTask(DownloadTask task) {
        DBManager.getInstance().updateDownloadTask(task);
    }

    public void deleteDownloadTask(DownloadTask task) {
        mListeners.remove(task);
        // Removes the listeners and the row by music id; the file stays until
        // deleteDownloadTaskFile removes it.
        DBManager.getInstance().deleteDownloadTaskByKey(task.getMusicId());
    }

    public void deleteDownloadTaskFile(DownloadTask task) {
        new File(getFilePath(task)).delete();
    }

    String getFilePath(DownloadTask task) {
        Integer category = task.getCategory();
        // Save path and file name are joined directly, so the save path needs a trailing
        // separator. For example, /a/ with song and category 1 gives /a/song.flac, while category
        // null or 0 gives .mp3.
        return task.getSavePath() + task.getFileName() + (category == null || category == 0 ? ".mp3" : ".flac");
    }

    void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    private List<DownloadListener> listeners(DownloadTask task) {
        List<DownloadListener> listeners = mListeners.get(task);
        // A task without listeners gets a fresh empty list that is never stored, so the callback
        // loops need no null check.
        return listeners == null ? new CopyOnWriteArrayList<DownloadListener>() : listeners;
    }

    void onStart(DownloadTask task) {
        updateDownloadTask(task);
        for (DownloadListener l : listeners(task)) l.onDownloadStart();
    }

    void onProgress(DownloadTask task, long done, long total, int kbps) {
        // Progress changes only the in-memory task; the database gets the sizes at the next pause,
        // fail or finish.
        task.setFinishedSize(done);
        task.setSpeed(kbps);
        // Percent is set only when the total is known: 2500 of 5000 gives 50.
        if (total > 0) task.setPercent((int) (done * 100 / total));
        for (DownloadListener l : listeners(task)) l.onDownloadProgress(done, total, kbps);
    }

    void onPause(DownloadTask task) {
        mDownloadMap.remove(task);
        task.setDownloadState(DownloadState.PAUSE.ordinal());
        updateDownloadTask(task);
        for (DownloadListener l : listeners(task)) l.onDownloadPause();
    }

    void onStop(DownloadTask task) {
        // Unlike onPause, this writes nothing to the database and leaves the map alone, since
        // cancelledDownloadTask already removed the entry.
        task.setDownloadState(DownloadState.PAUSE.ordinal());
        for (DownloadListener l : listeners(task)) l.onDownloadStop();
    }

    void onFail(DownloadTask task) {
        task.setDownloadState(DownloadState.FAILED.ordinal());
        updateDownloadTask(task);
        mDownloadMap.remove(task);
        for (DownloadListener l : listeners(task)) l.onDownloadFail();
    }

    void onFinish(DownloadTask task, String path) {
        task.setDownloadState(DownloadState.FINISH.ordinal());
        task.setPercent(100);
        updateDownloadTask(task);
        mDownloadMap.remove(task);
        // The broadcast goes out before the task's own listeners hear of the finish.
        BroadcastHelper.sendBroadcast(BroadcastHelper.FILTER_ACTION_DOWNLOADTASK_FINISH);
        for (DownloadListener l : listeners(task)) l.onDownloadFinish(path);
    }
}
