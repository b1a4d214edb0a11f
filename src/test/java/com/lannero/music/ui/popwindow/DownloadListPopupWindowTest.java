/*
 * Exercises the download picker's gates through DownloadRig against the stub API. A user without
 * VIP is sent to the VIP page, an unbought album is refused with a toast, and a logged-out user
 * gets the login window. In each of these cases no task is created for the album's track 101. The
 * last test goes from an album row's more menu through the single-track picker to a finished FLAC
 * file on disk.
 */
package com.lannero.music.ui.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lannero.music.R;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.download.core.DownloadRig;
import com.lannero.music.download.core.DownloadTaskManager;
import com.lannero.music.ui.activity.AlbumDetailActivity;
import com.lannero.music.ui.activity.Screen;
import com.lannero.music.ui.activity.VipWebViewActivity;
import com.lannero.music.util.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The picker's gates as the API stand-in answers them, and a single track (an album's tracks: DownloadMusicActivityTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp") // the album page shows all its rows
public class DownloadListPopupWindowTest {

    /**
     * No download task may exist for track 101 afterwards.
     */
    @Test
    public void userWithoutVipGetsTheVipPrompt() throws Exception {
        DownloadRig.login("13900000102", false);
        Activity activity = DownloadRig.confirmAlbumDownload(1);
        // The condition always holds, so this only lets the rig's wait step run before the started
        // activity is read.
        DownloadRig.await(() -> true);
        assertEquals(VipWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(DownloadRig.task(101));
    }

    @Test
    public void unboughtHiResAlbumMustBeBoughtFirst() throws Exception {
        DownloadRig.login("13900000103", true);
        DownloadRig.confirmAlbumDownload(2);
        // The refusal arrives as a toast once the server has answered, so the test polls for that
        // text.
        DownloadRig.await(() -> "请先购买再下载".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(DownloadRig.task(201));
    }

    @Test
    public void loggedOutUserGetsTheLoginWindow() throws Exception {
        DownloadRig.login("13900000104", true);
        // Clears the stored login flag after logging in, so the picker reads the user as logged
        // out.
        DataManager.getInstance().putBoolean("hasLogin", false);
        DownloadRig.confirmAlbumDownload(1);
        // Read without waiting.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof LoginPopupWindow);
        assertNull(DownloadRig.task(101));
    }

    /** One track from its row's more menu: the single picker fills its size from the track, then downloads the file. */
    @Test
    public void vipDownloadsOneTrackFromItsMoreMenu() throws Exception {
        DownloadRig.login("13900000105", true);
        DataManager.getInstance().putBoolean("isVip", true); // as the profile page keeps the VIP state it loaded
        // The VIP flag is read only when refreshed, as DataManagerTest shows, so the stored true
        // must be refreshed before the picker checks it.
        DataManager.getInstance().refreshVipInfo();
        Activity album = Screen.open(AlbumDetailActivity.class, new Intent().putExtra("albumId", 1L));
        // The album's rows must be showing before the row's more button can be found.
        Screen.text(album, "CD1");
        album.findViewById(R.id.song_more_opt).performClick();
        // The download entry inside the more menu's popup.
        View download = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.download_layout);
        DownloadRig.await(() -> {
            download.performClick(); // ignored until the track's detail has come
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof DownloadListPopupWindow;
        });
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Finds the "30m" text in the picker's content.
        Screen.text(picker, "30m");
        Thread.sleep(500); // the picker's membership look-ups
        DownloadRig.await(() -> true);
        picker.findViewById(R.id.tv_confirm).performClick();
        // Polls until task 101 exists and its state equals FINISH's ordinal.
        DownloadRig.await(() -> DownloadRig.task(101) != null && DownloadRig.task(101).getDownloadState() == DownloadState.FINISH.ordinal());
        // The file is named by the track id with a .flac extension under the task manager's save
        // path.
        assertTrue(new File(DownloadTaskManager.DEFAULT_SAVE_PATH + "101.flac").length() > 0);
    }
}
