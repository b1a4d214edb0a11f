/*
 * Exercises the download screens against the API server through DownloadRig. One test downloads
 * album 1, pauses and resumes a track in the queue screen, then lists, plays and deletes both
 * tracks. Another checks that the downloaded list fills without the queue screen. A third checks
 * that the albums tab still lists a finished download after the RDAT flag is set and the album
 * detail request fails. The static helpers locate rows by music id and read labels from freshly
 * bound row views, and they read the custom count label of each tab.
 */
package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.db.DownloadAlbum;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.download.core.DownloadRig;
import com.lannero.music.helper.DBManager;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.util.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp") // the album page shows all its rows
public class DownloadMusicActivityTest {

    /**
     * Scans the adapter for the first DownloadTask item with the given music id and skips any
     * other item types. It returns -1 when no row matches, which callers treat as "row gone".
     */
    private static int row(ListView list, long musicId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DownloadTask && ((DownloadTask) item).getMusicId() == musicId) return i;
        }
        return -1;
    }

    private static String stateText(ListView list, long musicId) {
        return stateText(list, musicId, R.id.downloading_speed_tv);
    }

    /**
     * Binds the row fresh through getView with no recycled view, so the text is what the adapter
     * would show now rather than what a stale on-screen view holds.
     */
    private static String stateText(ListView list, long musicId, int view) {
        return ((TextView) list.getAdapter().getView(row(list, musicId), null, list).findViewById(view)).getText().toString();
    }

    /**
     * Each tab has a custom view with a count label; the text includes the parentheses, for
     * example "(2)".
     */
    private static String count(TabLayout tabs, int tab) {
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.tv_tab_count)).getText().toString();
    }

    /** A VIP downloads album 1, pauses one track in the queue and resumes it, finds both, plays one from its file, deletes both. */
    @Test
    public void downloadPauseResumeFindPlayAndDelete() throws Exception {
        String account = DownloadRig.login("13900000201", true);
        Activity downloads = Robolectric.buildActivity(DownloadMusicActivity.class).setup().get();
        ListView downloaded = downloads.findViewById(R.id.downloaded_lv);
        // Confirms the download of album 1, whose tracks appear below as tasks 101 and 102.
        DownloadRig.confirmAlbumDownload(1);
        Activity queue;
        ListView rows;
        // Both tasks must stay in the queue for the whole block. Once the block is left, the
        // transfers go ahead and 101 runs to completion.
        synchronized (DownloadRig.ordersAnswered(account, 2)) { // the files are held back at the stand-in
            DownloadRig.await(() -> DownloadRig.task(101) != null && DownloadRig.task(102) != null);
            // A fixed 300 ms pause before the queue screen is built; the asserts below expect 101
            // to show as running.
            Thread.sleep(300);
            queue = Robolectric.buildActivity(DownloadingActivity.class).setup().get();
            rows = queue.findViewById(R.id.downloading_music_lv);
            // The two row indices must be 0 and 1 in either order, so 0 + 1 + 1 = 2. If 101 were
            // missing, -1 + 0 + 1 = 0 and the assert fails.
            assertEquals(2, row(rows, 101) + row(rows, 102) + 1);
            assertEquals("0k/s", stateText(rows, 101)); // under way
            // The state label of a running task is empty; it gets text only once the task is
            // paused, as the wait below checks.
            assertEquals("", stateText(rows, 101, R.id.downloading_state_tv));
            // Clicking a running row pauses it; the state is read straight from the task record,
            // not from the view.
            rows.performItemClick(null, row(rows, 102), 0);
            assertEquals(DownloadState.PAUSE.ordinal(), (int) DownloadRig.task(102).getDownloadState());
        }
        // Once released, 101 finishes and leaves the queue list, so row() returns -1 for it.
        DownloadRig.await(() -> DownloadRig.task(101).getDownloadState() == DownloadState.FINISH.ordinal() && row(rows, 101) < 0);
        final ListView queued = rows;
        // The paused text appears only after the list rebinds, so it is awaited rather than
        // asserted.
        DownloadRig.await(() -> stateText(queued, 102).equals("已暂停，点击继续下载"));
        // Only 101 has finished, so the downloaded list holds one item besides its footers.
        assertEquals(1, downloaded.getAdapter().getCount() - downloaded.getFooterViewsCount());
        // A second click on the paused row resumes 102.
        rows.performItemClick(null, row(rows, 102), 0);
        // Done when 102 has finished and the queue list holds only footer views.
        DownloadRig.await(() -> DownloadRig.task(102).getDownloadState() == DownloadState.FINISH.ordinal() && rows.getAdapter().getCount() == rows.getFooterViewsCount());
        assertEquals(2, downloaded.getAdapter().getCount() - downloaded.getFooterViewsCount());
        // The task's save path plus "101.flac" names the file; the play and delete checks later
        // use this same file.
        File file = new File(DownloadRig.task(101).getSavePath() + "101.flac");
        assertTrue(file.length() > 0);

        // The finished-download notification opens the songs tab.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(nm).getNotification(9885);
        // Applies the RemoteViews to real views so their label and progress bar can be read; a
        // finished download shows 100.
        View shown = done.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("下载完成", ((TextView) shown.findViewById(R.id.notify_state)).getText().toString());
        assertEquals(100, ((ProgressBar) shown.findViewById(R.id.notify_processbar)).getProgress());
        // The notification's saved intent is replayed into a new downloads screen, as a tap on it
        // would do.
        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        Activity songs = Robolectric.buildActivity(DownloadMusicActivity.class, tap).setup().get();
        // Pager page 1 is the songs tab; tab 0 counts albums and tab 1 counts tracks.
        assertEquals(1, ((ViewPager) songs.findViewById(R.id.dowloadmusic_pager)).getCurrentItem());
        TabLayout tabs = songs.findViewById(R.id.tl_title);
        assertEquals("(1)", count(tabs, 0)); // one album
        assertEquals("(2)", count(tabs, 1)); // two tracks

        // Play one: the player is handed the downloaded file.
        ListView list = songs.findViewById(R.id.downloaded_lv);
        list.performItemClick(null, row(list, 101), 0);
        assertEquals(PlayerActivity.class.getName(), shadowOf(songs).getNextStartedActivity().getComponent().getClassName());
        // Wraps both paths in File so the same location compares equal, and the player's path must
        // be the downloaded file, not a remote address.
        assertEquals(file.getPath(), new File(PlayListManager.getInstance().getPlayingPath().getYunOssInfo().geturl()).getPath());

        // Delete them: multi-choice, select all, delete.
        songs.findViewById(R.id.ll_downloaded_more_option).performClick();
        // In multi-choice mode this checkbox selects every row. The delete icon becomes clickable
        // only asynchronously, hence the wait before clicking it.
        songs.findViewById(R.id.cb_downloaded_select_cancel).performClick();
        DownloadRig.await(() -> songs.findViewById(R.id.iv_downloaded_delete).isClickable());
        songs.findViewById(R.id.iv_downloaded_delete).performClick();
        DownloadRig.await(() -> true);
        // Deletion must clear the finished tasks from the database, remove the file from disk,
        // shrink the list to its footers and zero the track count.
        assertEquals(0, DBManager.getInstance().getAllFinishedDownloadTasks().size());
        assertFalse(file.exists());
        assertEquals(list.getFooterViewsCount(), list.getAdapter().getCount());
        assertEquals("(0)", count(tabs, 1));
    }

    /** With the queue screen closed, the downloaded tab lists the tracks as they finish. */
    @Test
    public void finishedDownloadsAreListedWithoutTheQueue() throws Exception {
        DownloadRig.login("13900000202", true);
        Activity downloads = Robolectric.buildActivity(DownloadMusicActivity.class).setup().get();
        ListView downloaded = downloads.findViewById(R.id.downloaded_lv);
        DownloadRig.confirmAlbumDownload(1);
        // The downloaded list must reach exactly two tracks, one per album-1 task, with no queue
        // screen ever built.
        DownloadRig.await(() -> downloaded.getAdapter().getCount() - downloaded.getFooterViewsCount() == 2);
    }

    /** After a database upgrade (RDAT) the albums tab still lists a finished download whose album detail the server fails. */
    @Test
    public void albumsAreListedWhenAnAlbumDetailFails() throws Exception {
        DownloadRig.login("13900000203", false);
        // Inserts a finished task directly into the database, bypassing any download, with an
        // album id the server does not know, so its album detail request fails.
        DownloadTask done = new DownloadTask(101L);
        done.setDownloadAlbum(new DownloadAlbum(999L)); // an album the stand-in does not know
        done.setDownloadState(DownloadState.FINISH.ordinal());
        done.setMusicName("Morning");
        done.setArtist("林远");
        done.setTotalSize(1000L);
        done.setCategory(1);
        DBManager.getInstance().insert(done);
        // The RDAT flag selects the post-upgrade path that requests album details; it is set back
        // to false at the end of the test.
        DataManager.getInstance().putBoolean("RDAT", true);
        Activity downloads = Robolectric.buildActivity(DownloadMusicActivity.class).setup().get();
        // The latest dialog is the one the screen opens on create; its tips label shows the
        // load-failure text once the detail request fails.
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips);
        DownloadRig.await(() -> tips.getText().toString().equals("加载失败,请重试"));
        RecyclerView albums = downloads.findViewById(R.id.recycler_view);
        // Although the detail request failed, the album stays listed: its single row plus the
        // footer gives a count of 2.
        assertEquals(2, albums.getAdapter().getItemCount()); // the album and the footer
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals("(1)", count(downloads.findViewById(R.id.tl_title), 0));
        DataManager.getInstance().putBoolean("RDAT", false);
    }
}
