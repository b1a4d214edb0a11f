package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lannero.music.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PlayListListActivityTest extends MyMusicUser {

    private static TextView name(RecyclerView rv, int row) {
        return row(rv, row).findViewById(R.id.tv_playlist_name);
    }

    private static void choose(int item) {
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, item, item);
    }

    @Test
    public void playlistsAreListedOpenedRenamedDeletedAndSynced() throws Exception {
        String no = login("13800000021");
        api("ws/syncPlayList/createSongSheet?accountNo=" + no + "&name=A&id=101");
        api("ws/syncPlayList/createSongSheet?accountNo=" + no + "&name=B");
        PlayListListActivity a = Robolectric.buildActivity(PlayListListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_playlist);
        await(() -> row(rv, 1) != null);
        assertEquals("B", name(rv, 1).getText().toString());

        row(rv, 0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("A", open.getStringExtra("playListName"));

        row(rv, 0).findViewById(R.id.ll_more).performClick();
        choose(1);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_playlist_name)).setText("跑步");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "跑步".equals(name(rv, 0).getText().toString()));

        row(rv, 1).findViewById(R.id.ll_more).performClick();
        choose(0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rv.getAdapter().getItemCount() == 2);
        JsonArray left = api("ws/syncPlayList/getSongSheetList?accountNo=" + no).getAsJsonArray();
        assertEquals(1, left.size());
        assertEquals("跑步", left.get(0).getAsJsonObject().get("name").getAsString());

        api("ws/syncPlayList/createSongSheet?accountNo=" + no + "&name=C");
        a.findViewById(R.id.iv_sync_playlist).performClick();
        await(() -> rv.getAdapter().getItemCount() == 3);
    }
}
