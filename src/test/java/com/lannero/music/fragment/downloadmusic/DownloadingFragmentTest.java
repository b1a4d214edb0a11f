/*
 * Drives the downloading queue screen against the local API server, with album 1 giving tasks 101
 * and 102 and album 4 giving 401 and 402. Each test logs in a fresh account through DownloadRig,
 * confirms an album download, and opens DownloadingActivity once both tasks exist. It then acts on
 * the pause-all bar, the rows and the clear button, and waits on task states. States are stored as
 * ints, so they are compared with DownloadState ordinals. Setup runs inside a block synchronized
 * on the object DownloadRig.ordersAnswered returns, so any code that locks that same object waits
 * until the block ends.
 */
package com.lannero.music.fragment.downloadmusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.download.core.DownloadRig;
import com.lannero.music.download.core.DownloadTaskManager;
import com.lannero.music.helper.DBManager;
import com.lannero.music.ui.activity.DownloadingActivity;
import com.lannero.stubserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp") // the album page shows all its rows
public class DownloadingFragmentTest {

    /**
     * Reads the stored int state of the task. Callers first wait until DownloadRig.task(musicId)
     * is non-null, because calling getDownloadState on a null task throws.
     */
    private static int state(long musicId) {
        return DownloadRig.task(musicId).getDownloadState();
    }

    /**
     * Gives the exact FLAC bytes the server sends for this track, read one byte at a time until
     * read returns -1, so a finished file can be compared with them byte for byte.
     */
    private static byte[] served(long musicId) throws Exception {
        try (InputStream in = new URL(ApiServer.start() + "media/" + musicId + ".flac").openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) out.write(b);
            return out.toByteArray();
        }
    }

    /** Pause all while both are under way keeps them listed as paused and the bar offers start all; start all resumes a part-fetched file from its bytes. */
    @Test
    public void pauseAllThenStartAllResumes() throws Exception {
        String account = DownloadRig.login("13900000301", true);
        DownloadRig.confirmAlbumDownload(1);
        Activity queue;
        TextView bar;
        synchronized (DownloadRig.ordersAnswered(account, 2)) {
            DownloadRig.await(() -> DownloadRig.task(101) != null && DownloadRig.task(102) != null);
            Thread.sleep(300);
            queue = Robolectric.buildActivity(DownloadingActivity.class).setup().get();
            bar = queue.findViewById(R.id.tv_total_downloading);
            // While both tasks run, the bar offers pause all and counts the 2 tracks.
            assertEquals("全部暂停（2首）", bar.getText().toString());
            queue.findViewById(R.id.iv_start_pause_all).performClick();
            DownloadRig.await(() -> state(101) == DownloadState.PAUSE.ordinal() && state(102) == DownloadState.PAUSE.ordinal());
        }
        DownloadRig.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // pause all has ended
        // After the pause, the same bar and count now offer start all.
        assertEquals("全部启动（2首）", bar.getText().toString());
        File part = new File(DownloadTaskManager.DEFAULT_SAVE_PATH + "101.flac");
        DownloadRig.await(() -> part.exists() && new File(DownloadTaskManager.DEFAULT_SAVE_PATH + "102.flac").exists());
        Thread.sleep(300);
        DownloadRig.await(() -> true);
        ListView rows = queue.findViewById(R.id.downloading_music_lv);
        // The adapter's count includes footer views, so they are subtracted: both paused tasks
        // stay listed.
        assertEquals(2, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        byte[] whole = served(101);
        // Mode "rw" keeps the rest of the partial file and overwrites only its first 100 bytes
        // with the served ones. If the download resumes from the file's bytes, the final file must
        // equal the whole served body.
        try (RandomAccessFile out = new RandomAccessFile(part, "rw")) {
            out.write(whole, 0, 100);
        }
        // The same button now starts all, because every listed task is paused.
        queue.findViewById(R.id.iv_start_pause_all).performClick();
        DownloadRig.await(() -> state(101) == DownloadState.FINISH.ordinal() && state(102) == DownloadState.FINISH.ordinal());
        assertArrayEquals(whole, Files.readAllBytes(part.toPath()));
    }

    /** A failed download is retried by a tap (its broken file removed first); clear drops what is left. */
    @Test
    public void retryAFailedOneAndClearTheRest() throws Exception {
        String account = DownloadRig.login("13900000302", true);
        File blocked101 = new File(DownloadTaskManager.DEFAULT_SAVE_PATH + "101.flac"), blocked102 = new File(DownloadTaskManager.DEFAULT_SAVE_PATH + "102.flac");
        // Directories at both target paths make each download fail. assertTrue needs both to be
        // newly made, so paths left over from an earlier run fail the test here.
        assertTrue(blocked101.mkdirs() && blocked102.mkdirs()); // files that cannot be written
        DownloadRig.confirmAlbumDownload(1);
        Activity queue;
        synchronized (DownloadRig.ordersAnswered(account, 2)) {
            DownloadRig.await(() -> DownloadRig.task(101) != null && DownloadRig.task(102) != null);
            Thread.sleep(300);
            queue = Robolectric.buildActivity(DownloadingActivity.class).setup().get();
        }
        ListView rows = queue.findViewById(R.id.downloading_music_lv);
        DownloadRig.await(() -> state(101) == DownloadState.FAILED.ordinal() && state(102) == DownloadState.FAILED.ordinal());
        // Row order is not fixed, so the row holding task 101 is found by comparing items.
        int at = DownloadRig.task(101).equals(rows.getAdapter().getItem(0)) ? 0 : 1;
        assertEquals("下载失败，点击重新下载", ((TextView) rows.getAdapter().getView(at, null, rows).findViewById(R.id.downloading_speed_tv)).getText().toString());
        rows.performItemClick(null, at, 0);
        DownloadRig.await(() -> state(101) == DownloadState.FINISH.ordinal());
        // The directory at 101's path has been replaced by the finished file.
        assertTrue(blocked101.isFile());
        queue.findViewById(R.id.tv_downloading_clear).performClick();
        // Clear drops every unfinished task, so the list view hides once none is left.
        DownloadRig.await(() -> DBManager.getInstance().getAllUnFinishDownloadTasks().isEmpty() && rows.getVisibility() == View.GONE);
        assertFalse(blocked102.exists());
        // Only the retried 101 survives, as the single finished task.
        assertEquals(1, DBManager.getInstance().getAllFinishedDownloadTasks().size());
    }

    /** A resumed download that waits for one of the two threads is listed as waiting, not paused, once the queue is resumed. */
    @Test
    public void aDownloadWaitingForAThreadIsNotPaused() throws Exception {
        String account = DownloadRig.login("13900000303", true);
        DownloadRig.confirmAlbumDownload(1);
        ActivityController<DownloadingActivity> queue;
        ListView rows;
        synchronized (DownloadRig.ordersAnswered(account, 2)) {
            DownloadRig.await(() -> DownloadRig.task(101) != null && DownloadRig.task(102) != null);
            // The controller is kept so the activity can later be paused and resumed.
            queue = Robolectric.buildActivity(DownloadingActivity.class).setup();
            rows = queue.get().findViewById(R.id.downloading_music_lv);
            rows.performItemClick(null, DownloadRig.task(101).equals(rows.getAdapter().getItem(0)) ? 0 : 1, 0); // pauses 101
        }
        // Waits until 102 has finished and no download is still held in the manager's map, so both
        // threads are free before album 4 starts.
        DownloadRig.await(() -> state(102) == DownloadState.FINISH.ordinal() && DownloadTaskManager.getInstance().getmDownloadMap().isEmpty());
        DownloadRig.confirmAlbumDownload(4);
        synchronized (DownloadRig.ordersAnswered(account, 4)) { // 401 and 402 hold both threads
            DownloadRig.await(() -> DownloadRig.task(401) != null && DownloadRig.task(402) != null);
            // Paused 101 is expected as the first row, ahead of the new album's tasks.
            assertEquals(DownloadRig.task(101), rows.getAdapter().getItem(0));
            // Tapping the paused row resumes 101, but with both threads taken it cannot run yet.
            rows.performItemClick(null, 0, 0);
            // Pausing and resuming the activity refreshes the rows. The row must then read as
            // waiting, with state INITIALIZE rather than PAUSE.
            queue.pause().resume();
            assertEquals("等待下载...", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.downloading_speed_tv)).getText().toString());
            assertEquals(DownloadState.INITIALIZE.ordinal(), state(101));
        }
        // Lets every download end so no transfer outlasts the test.
        DownloadRig.await(() -> DownloadTaskManager.getInstance().getmDownloadMap().isEmpty());
    }
}
