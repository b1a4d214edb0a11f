/*
 * Checks both tabs of CollectedMusicsActivity, albums and songs, against collections kept in the
 * local database and on the server. While logged out, the tabs list the local rows, and the songs
 * tab can shuffle-play and delete them. After a login, the local rows are expected to be uploaded
 * and removed from the database, with the online lists shown instead. tabs() builds the activity
 * and returns its two pager fragments, looked up by the tags the support FragmentPagerAdapter
 * gives them.
 */
package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.core.MusicService;
import com.lannero.music.db.Album;
import com.lannero.music.db.RMusic;
import com.lannero.music.helper.DBManager;
import com.lannero.music.util.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class CollectedMusicsActivityTest extends MyMusicUser {

    /** Keeps a track and an album in the local collection, as the player and the album detail do without a login. */
    private static void collectLocally(long trackId, long albumId) throws Exception {
        // RMusic and Album are rows in the local database, written through the DBManager
        // singleton.
        DBManager.getInstance().insert(new RMusic(music(trackId)));
        DBManager.getInstance().insert(new Album(albumId, "A" + albumId, "", ""));
    }

    private static List<Fragment> tabs() throws Exception {
        CollectedMusicsActivity a = Robolectric.buildActivity(CollectedMusicsActivity.class).setup().get();
        // Tags take the form "android:switcher:<pager id>:<position>"; the wait is on position 1
        // before both fragments are read.
        await(() -> a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1") != null);
        return Arrays.asList(a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0"),
                a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1"));
    }

    @Test
    public void loggedOutTheLocalCollectionsShowPlayAndAreDeleted() throws Exception {
        collectLocally(101, 3);
        List<Fragment> tabs = tabs();
        // While logged out, the sync button is hidden.
        assertEquals(View.GONE, tabs.get(0).getActivity().findViewById(R.id.iv_sync_playlist).getVisibility());
        // The one album row is the locally stored album 3.
        assertEquals(1, ((ListView) tabs.get(0).getView().findViewById(android.R.id.list)).getAdapter().getCount());
        View songs = tabs.get(1).getView();
        TextView total = songs.findViewById(R.id.tv_downloaded_total_song);
        // The shuffle header counts the local tracks: one here.
        assertEquals("随机播放歌曲（1首）", total.getText().toString());

        songs.findViewById(R.id.ll_downloaded_random_play).performClick();
        // After random play, playMode is expected to be 3; the fallback of 1 applies only if the
        // key was never written.
        assertEquals(3, DataManager.getInstance().getSharedPreferences().getInt("playMode", 1));
        // The play action is expected on the second started service, not the first.
        assertEquals(MusicService.ACTION_PLAY, shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().get(1).getAction());

        // Opens the selection options and taps the select control, then deletes. The local track
        // table must end up empty and the header must drop to 0.
        songs.findViewById(R.id.ll_downloaded_more_option).performClick();
        songs.findViewById(R.id.ll_downloaded_select_cancel).performClick();
        songs.findViewById(R.id.iv_downloaded_delete).performClick();
        assertTrue(DBManager.getInstance().getAllRMusics().isEmpty());
        assertEquals("随机播放歌曲（0首）", total.getText().toString());
    }

    @Test
    public void afterALoginLocalCollectionsAreUploadedAndTheOnlineTabsShow() throws Exception {
        String no = login("13800000061");
        // Album 1 is collected on the server before the screen opens, alongside the local albums 2
        // and 3.
        api("ws/syncPlayList/collectAlbumMusic?accountNo=" + no + "&id=1&type=1");
        collectLocally(102, 3);
        DBManager.getInstance().insert(new Album(2L, "A2", "", ""));
        List<Fragment> tabs = tabs();
        // The upload is expected to clear both local tables: tracks and albums.
        await(() -> DBManager.getInstance().getAllRMusics().isEmpty() && DBManager.getInstance().getAllAlbums().isEmpty());
        assertEquals(View.VISIBLE, tabs.get(0).getActivity().findViewById(R.id.iv_sync_playlist).getVisibility());
        ListView albums = tabs.get(0).getView().findViewById(android.R.id.list);
        // The adapter count includes footer views, so they are subtracted; 3 rows are server album
        // 1 plus uploaded albums 2 and 3.
        await(() -> albums.getVisibility() == View.VISIBLE && albums.getAdapter().getCount() - albums.getFooterViewsCount() == 3);
        RecyclerView songs = tabs.get(1).getView().findViewById(R.id.rv_playlist);
        await(() -> songs.getAdapter().getItemCount() == 3);
        // The server's track collection now holds exactly the local track 102, which shows it was
        // uploaded.
        assertEquals(Arrays.asList(102L), ids("ws/syncPlayList/getTrackCollection?accountNo=" + no, "trackId"));
    }
}
