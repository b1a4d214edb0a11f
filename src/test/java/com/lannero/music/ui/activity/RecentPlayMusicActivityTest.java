package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.DBManager;
import com.lannero.music.util.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RecentPlayMusicActivityTest extends MyMusicUser {

    @Test
    public void recentPlaysAreListedPlayedAndDeleted() throws Exception {
        for (long id : new long[]{101, 201}) {
            OnlinePlayer.getInstance().insertIntoRecentPlay(music(id));
            // The pause keeps the two insertions apart in time; the screen then lists 201 at row 1
            // above 101 at row 2.
            Thread.sleep(5);
        }
        RecentPlayMusicActivity a = Robolectric.buildActivity(RecentPlayMusicActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_recent_play_music);
        await(() -> row(rv, 2) != null);
        // Row 0 is the shuffle header, and its label counts the two tracks.
        assertEquals("随机播放歌曲（2首）", ((TextView) row(rv, 0).findViewById(R.id.tv_play)).getText().toString());
        assertEquals("Moonlight I", ((TextView) row(rv, 1).findViewById(R.id.tv_music_name)).getText().toString());

        Application app = RuntimeEnvironment.getApplication();
        row(rv, 0).findViewById(R.id.tv_play).performClick();
        assertEquals(3, DataManager.getInstance().getSharedPreferences().getInt("playMode", 1));
        // Shuffle stores playMode 3 and asks the music service to change the play mode, while
        // tapping a track asks it to play.
        assertEquals(MusicService.ACTION_PLAYMODE, shadowOf(app).getNextStartedService().getAction());
        row(rv, 2).performClick();
        assertEquals(101, (long) OnlinePlayer.getInstance().getPlayingMusic().getId());
        assertEquals(MusicService.ACTION_PLAY, shadowOf(app).getNextStartedService().getAction());
        assertEquals(PlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        row(rv, 1).findViewById(R.id.ll_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.delete_layout).performClick();
        await(() -> rv.getAdapter().getItemCount() == 2);
        // Deleting row 1 removes 201, so the only stored entry left is 101.
        assertEquals(101, (long) DBManager.getInstance().getAllRecentPlayMusic().get(0).getId());
    }
}
