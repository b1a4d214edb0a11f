package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lannero.music.R;
import com.lannero.music.bean.online.RMusic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class AddToPlayListActivityTest extends MyMusicUser {

    private static AddToPlayListActivity choose(int row) throws Exception {
        AddToPlayListActivity a = Robolectric.buildActivity(AddToPlayListActivity.class,
                new Intent().putExtra("music", new RMusic(301))).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_playlist);
        await(() -> rv.getAdapter().getItemCount() > 1 && row(rv, row) != null);
        row(rv, row).performClick();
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
        assertEquals(Arrays.asList(301L), ids("ws/syncPlayList/getTrackBySongSheet?accountNo=" + no + "&playlistId=" + id, "trackId"));
        choose(0);
        assertEquals(Arrays.asList(301L), ids("ws/syncPlayList/getTrackCollection?accountNo=" + no, "trackId"));
    }
}
