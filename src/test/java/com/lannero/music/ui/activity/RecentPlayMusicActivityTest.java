package com.lannero.music.ui.activity;

import static com.lannero.music.ui.activity.MyMusicUser.api;
import static com.lannero.music.ui.activity.MyMusicUser.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannero.music.R;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.DBManager;
import com.lannero.stubserver.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentPlayMusicActivityTest {

    @BeforeClass
    public static void startApi() {
        ApiServer.start();
    }

    @Test
    public void recentPlaysAreListedPlayedAndDeleted() throws Exception {
        for (long id : new long[]{101, 201}) {
            OnlinePlayer.getInstance().insertIntoRecentPlay(new RMusic(
                    new Gson().fromJson(api("ws/content/music/detail?id=" + id), MusicDetail.class)));
            Thread.sleep(5);
        }
        RecentPlayMusicActivity a = Robolectric.buildActivity(RecentPlayMusicActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_recent_play_music);
        await(() -> rv.findViewHolderForAdapterPosition(2) != null);
        assertEquals("随机播放歌曲（2首）", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_play)).getText().toString());
        assertEquals("Moonlight I", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_music_name)).getText().toString());

        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(101, (long) OnlinePlayer.getInstance().getPlayingMusic().getId());
        assertEquals(MusicService.ACTION_PLAY, shadowOf(app).getNextStartedService().getAction());
        assertEquals(PlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.delete_layout).performClick();
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(101, (long) DBManager.getInstance().getAllRecentPlayMusic().get(0).getId());
    }
}
