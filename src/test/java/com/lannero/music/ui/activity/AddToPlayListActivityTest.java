package com.lannero.music.ui.activity;

import static com.lannero.music.ui.activity.MyMusicUser.api;
import static com.lannero.music.ui.activity.MyMusicUser.await;
import static com.lannero.music.ui.activity.MyMusicUser.login;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lannero.music.R;
import com.lannero.music.bean.online.RMusic;
import com.lannero.stubserver.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddToPlayListActivityTest {

    @BeforeClass
    public static void startApi() {
        ApiServer.start();
    }

    private static AddToPlayListActivity choose(int row) throws Exception {
        AddToPlayListActivity a = Robolectric.buildActivity(AddToPlayListActivity.class,
                new Intent().putExtra("music", new RMusic(301))).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_playlist);
        await(() -> rv.getAdapter().getItemCount() > 1 && rv.findViewHolderForAdapterPosition(row) != null);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        await(a::isFinishing);
        return a;
    }

    @Test
    public void aTrackGoesIntoTheChosenPlaylistOrTheCollection() throws Exception {
        String no = login("13800000041");
        String id = api("ws/syncPlayList/createSongSheet?accountNo=" + no + "&name=A")
                .getAsJsonObject().get("playlistId").getAsString();
        choose(1);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(301, api("ws/syncPlayList/getTrackBySongSheet?accountNo=" + no + "&playlistId=" + id)
                .getAsJsonArray().get(0).getAsJsonObject().get("trackId").getAsLong());
        choose(0);
        assertEquals(301, api("ws/syncPlayList/getTrackCollection?accountNo=" + no)
                .getAsJsonArray().get(0).getAsJsonObject().get("trackId").getAsLong());
    }
}
