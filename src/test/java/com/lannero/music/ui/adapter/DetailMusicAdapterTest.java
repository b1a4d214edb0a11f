/*
 * Checks the album detail adapter's row order when the album has no introduction: the
 * second-to-last row must still be the last track, with the footer after it.
 */
package com.lannero.music.ui.adapter;

import android.content.Intent;

import com.google.gson.Gson;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.ui.activity.AlbumDetailActivity;
import com.lannero.music.ui.activity.Screen;
import com.lannero.music.widget.pulltozoom.PullZoomRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Robolectric supplies the Android runtime that the album screen and its RecyclerView need.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailMusicAdapterTest {

    /** Without an introduction the row for it is still laid out: the last track must stay a track. */
    @Test
    public void albumWithoutIntroductionKeepsItsLastTrackAboveTheFooter() {
        // Opening the real screen gives a wired adapter. Album id 0 only lets it start; the detail
        // is then set by hand.
        AlbumDetailActivity a = Screen.open(AlbumDetailActivity.class, new Intent().putExtra("albumId", 0L));
        DetailMusicAdapter rows = (DetailMusicAdapter) ((PullZoomRecyclerView) a.findViewById(android.R.id.list)).getRecyclerView().getAdapter();
        // Gson's lenient parsing accepts unquoted names and single quotes. The JSON has no
        // introduction field, giving one disk with tracks "a" and "b".
        rows.setAlbumDetail(new Gson().fromJson("{id:9,name:'x',disks:[{musics:[{id:1,name:'a'},{id:2,name:'b'}]}]}", AlbumDetail.class));
        // The footer is the last row, so getItemCount() - 2 is the row just above it, which here
        // must be track "b".
        int last = rows.getItemCount() - 2;
        assertEquals(DetailMusicAdapter.ItemType.SONG_TYPE.ordinal(), rows.getViewTypeByPosition(last));
        assertEquals("b", rows.getItem(last).getName());
        assertEquals(DetailMusicAdapter.ItemType.FOOTER_TYPE.ordinal(), rows.getViewTypeByPosition(last + 1));
    }
}
