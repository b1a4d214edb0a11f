package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.lannero.music.R;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.helper.DBManager;
import com.lannero.music.util.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class PlayListActivityTest extends MyMusicUser {
    /**
     * Shadow of the application, used to pop the services and activities the screens started, one
     * per call in the order they were started.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Server query for the playlist that open built, kept so a test can read the stored tracks
     * back with ids after deleting on screen.
     */
    private String list;

    /** Opens a playlist of the tracks as PlayListListAdapter opens it, on wifi or with no network. */
    private RecyclerView open(String phone, boolean wifi, long... tracks) throws Exception {
        // tracks must hold at least one id, because tracks[0] seeds the new playlist; the rest are
        // added one call each below.
        String no = login(phone);
        long id = api("ws/syncPlayList/createSongSheet?accountNo=" + no + "&name=P&id=" + tracks[0]).getAsJsonObject().get("playlistId").getAsLong();
        list = "ws/syncPlayList/getTrackBySongSheet?accountNo=" + no + "&playlistId=" + id;
        for (int i = 1; i < tracks.length; i++) {
            api("ws/syncPlayList/collectTrackToSongSheet?accountNo=" + no + "&playlistId=" + id + "&id=" + tracks[i]);
        }
        // Only the connected flag differs between the two cases: both report a wifi network, and
        // DISCONNECTED is what makes the screen treat the phone as offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        Intent intent = new Intent().putExtra("playListId", id).putExtra("playListName", "P");
        RecyclerView rv = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get().findViewById(R.id.rv_playlist);
        // Row tracks.length is the last track, because the header takes row 0; waiting for it
        // means every row has been bound.
        await(() -> row(rv, tracks.length) != null);
        return rv;
    }

    /**
     * getNextStartedService removes the intent it returns, so each call checks the next start
     * request after the ones already read.
     */
    private void assertPlaying(long id) {
        assertEquals(id, (long) OnlinePlayer.getInstance().getPlayingMusic().getId());
        assertEquals(MusicService.ACTION_PLAY, app.getNextStartedService().getAction());
    }

    @Test
    public void tracksPlayShuffleAndAreDeletedInABatch() throws Exception {
        RecyclerView rv = open("13800000031", true, 101, 102, 201);
        // Row 2 is the second track, 102.
        row(rv, 2).performClick();
        assertPlaying(102);
        assertEquals(PlayerActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        row(rv, 0).findViewById(R.id.tv_ramdom_play_song).performClick();
        // The shuffle control writes playMode 3; the default 1 makes the check fail if nothing was
        // written.
        assertEquals(3, DataManager.getInstance().getSharedPreferences().getInt("playMode", 1));
        assertEquals(101, (long) OnlinePlayer.getInstance().getPlayingMusic().getId());

        // Entering multi-select rebinds the list, so the test waits for the rows again before
        // tapping them.
        row(rv, 0).findViewById(R.id.ll_mul_choice).performClick();
        await(() -> row(rv, 3) != null);
        // Rows 1 and 3 select tracks 101 and 201, leaving only 102 to survive the batch delete
        // that the server is then checked for.
        row(rv, 1).performClick();
        row(rv, 3).performClick();
        await(() -> row(rv, 0) != null);
        row(rv, 0).findViewById(R.id.iv_delete).performClick();
        await(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList(102L), ids(list, "trackId"));
    }

    @Test
    public void songsSyncedInWhileMultiSelectingShowUnchecked() throws Exception {
        String no = login("13800000033");
        api("ws/syncPlayList/collectAlbumMusic?accountNo=" + no + "&id=101&type=2");
        CollectedMusicsActivity a = Robolectric.buildActivity(CollectedMusicsActivity.class).setup().get();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // names the page at position 1 of the pager.
        String tag = "android:switcher:" + R.id.pager + ":1";
        await(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        RecyclerView rv = a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_playlist);
        await(() -> row(rv, 1) != null);
        row(rv, 0).findViewById(R.id.ll_mul_choice).performClick();
        // A song collected elsewhere comes in when the same list is reloaded in place.
        api("ws/syncPlayList/collectAlbumMusic?accountNo=" + no + "&id=102&type=2");
        a.findViewById(R.id.iv_sync_playlist).performClick();
        await(() -> rv.getAdapter().getItemCount() == 4 && row(rv, 2) != null);
        CheckBox box = row(rv, 2).findViewById(R.id.check_box);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertFalse(box.isChecked());
    }

    @Test
    public void offlineOnlyADownloadedTrackPlays() throws Exception {
        // A finished download task for 101 is written before the screen opens, so the offline
        // screen can find it; forgetLocalData removes it after the test.
        DownloadTask done = new DownloadTask(101L);
        done.setDownloadState(DownloadState.FINISH.ordinal());
        DBManager.getInstance().getDownloadTaskDao().insertOrReplace(done);
        RecyclerView rv = open("13800000032", false, 101, 102);
        row(rv, 2).performClick();
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        // A null here means the tap on the track that was not downloaded started no service at
        // all.
        assertNull(app.getNextStartedService());
        row(rv, 1).performClick();
        assertPlaying(101);
    }

    /**
     * row is the picker's position: 0 for the collection and 1 for the first playlist, as the test
     * below relies on. Track 301 is the song being added.
     */
    private static void addTo(int row) throws Exception {
        AddToPlayListActivity a = Robolectric.buildActivity(AddToPlayListActivity.class,
                new Intent().putExtra("music", new RMusic(301))).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_playlist);
        await(() -> rv.getAdapter().getItemCount() > 1 && row(rv, row) != null);
        row(rv, row).performClick();
        // The picker finishes itself once the server has accepted the add, so the server can be
        // read back right after.
        await(a::isFinishing);
    }

    @Test
    public void aTrackIsAddedToAPlaylistOrTheCollectionFromItsMenu() throws Exception {
        String no = login("13800000041");
        // The sheet is created with no seed track, so the server list holds 301 only if the picker
        // added it.
        String id = api("ws/syncPlayList/createSongSheet?accountNo=" + no + "&name=A")
                .getAsJsonObject().get("playlistId").getAsString();
        addTo(1);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(301L), ids("ws/syncPlayList/getTrackBySongSheet?accountNo=" + no + "&playlistId=" + id, "trackId"));
        addTo(0);
        assertEquals(Arrays.asList(301L), ids("ws/syncPlayList/getTrackCollection?accountNo=" + no, "trackId"));
    }
}
