package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lannero.music.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class AddPlayListActivityTest extends MyMusicUser {

    @Test
    public void blankNameDoesNothingLongNameIsRefusedAndANewPlaylistIsReturned() throws Exception {
        String no = login("13800000011");
        AddPlayListActivity a = Robolectric.buildActivity(AddPlayListActivity.class).setup().get();
        EditText name = a.findViewById(R.id.edt_playlist_name);
        name.setText("  ");
        a.findViewById(R.id.tv_finish).performClick();
        name.setText("12345678901234");
        a.findViewById(R.id.tv_finish).performClick();
        assertEquals("歌单名字不能多于13个字", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
        assertEquals(0, api("ws/syncPlayList/getSongSheetList?accountNo=" + no + "&max=9").getAsJsonArray().size());

        name.setText("夜跑");
        a.findViewById(R.id.tv_finish).performClick();
        await(a::isFinishing);
        assertEquals(434, shadowOf(a).getResultCode());
        long id = shadowOf(a).getResultIntent().getLongExtra("playListId", 0);
        assertEquals(id, api("ws/syncPlayList/getSongSheetList?accountNo=" + no).getAsJsonArray().get(0).getAsJsonObject().get("playlistId").getAsLong());
    }
}
