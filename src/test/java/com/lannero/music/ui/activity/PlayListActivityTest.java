package com.lannero.music.ui.activity;

import static com.lannero.music.ui.activity.MyMusicUser.api;
import static com.lannero.music.ui.activity.MyMusicUser.await;
import static com.lannero.music.ui.activity.MyMusicUser.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import com.lannero.music.R;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.helper.DBManager;
import com.lannero.music.util.DataManager;
import com.lannero.stubserver.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {

    @BeforeClass
    public static void startApi() {
        ApiServer.start();
    }

    /** A playlist of the tracks on the stand-in, opened as PlayListListAdapter opens it; returns its list view. */
    private static RecyclerView open(String phone, int wifiOrNone, long... trackIds) throws Exception {
        String no = login(phone);
        String id = api("ws/syncPlayList/createSongSheet?accountNo=" + no + "&name=P&id=" + trackIds[0])
                .getAsJsonObject().get("playlistId").getAsString();
        for (int i = 1; i < trackIds.length; i++) {
            api("ws/syncPlayList/collectTrackToSongSheet?accountNo=" + no + "&playlistId=" + id + "&id=" + trackIds[i]);
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, wifiOrNone, 0, true,
                wifiOrNone == ConnectivityManager.TYPE_WIFI ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        Intent intent = new Intent().putExtra("playListId", Long.parseLong(id)).putExtra("playListName", "P");
        PlayListActivity a = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_playlist);
        await(() -> rv.findViewHolderForAdapterPosition(trackIds.length) != null);
        return rv;
    }

    private static void tap(RecyclerView rv, int row, int id) {
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    @Test
    public void tracksPlayShuffleAndAreDeletedInABatch() throws Exception {
        RecyclerView rv = open("13800000031", ConnectivityManager.TYPE_WIFI, 101, 102, 201);
        Application app = RuntimeEnvironment.getApplication();
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(102, (long) OnlinePlayer.getInstance().getPlayingMusic().getId());
        assertEquals(MusicService.ACTION_PLAY, shadowOf(app).getNextStartedService().getAction());
        assertEquals(PlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tap(rv, 0, R.id.tv_ramdom_play_song);
        assertEquals(3, DataManager.getInstance().getSharedPreferences().getInt("playMode", 1));
        assertEquals(101, (long) OnlinePlayer.getInstance().getPlayingMusic().getId());

        tap(rv, 0, R.id.ll_mul_choice);
        await(() -> rv.findViewHolderForAdapterPosition(3) != null);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        tap(rv, 0, R.id.iv_delete);
        await(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("[102]", api("ws/syncPlayList/getTrackBySongSheet?accountNo=" + DataManager.getInstance().getAccountno()
                + "&playlistId=" + ((PlayListActivity) rv.getContext()).getIntent().getLongExtra("playListId", 0))
                .getAsJsonArray().toString().replaceAll(".*\"trackId\":(\\d+).*", "[$1]"));
    }

    @Test
    public void offlineOnlyADownloadedTrackPlays() throws Exception {
        DownloadTask done = new DownloadTask(101L);
        done.setDownloadState(DownloadState.FINISH.ordinal());
        DBManager.getInstance().getDownloadTaskDao().insertOrReplace(done);
        RecyclerView rv = open("13800000032", ConnectivityManager.TYPE_WIFI + 100, 101, 102);
        Application app = RuntimeEnvironment.getApplication();
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(101, (long) OnlinePlayer.getInstance().getPlayingMusic().getId());
        assertEquals(MusicService.ACTION_PLAY, shadowOf(app).getNextStartedService().getAction());
    }
}
