package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lannero.music.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class PlayListListActivityTest extends MyMusicUser {

    private static TextView name(RecyclerView rv, int row) {
        return row(rv, row).findViewById(R.id.tv_playlist_name);
    }

    private static void choose(int item) {
        // The row's more button opens a list dialog; clicking an item by position and id stands in
        // for a tap on that item, with no item view passed.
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
        // A and B are created in that order and B shows at row 1, so the list keeps the server's
        // creation order.
        assertEquals("B", name(rv, 1).getText().toString());

        row(rv, 0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("A", open.getStringExtra("playListName"));

        row(rv, 0).findViewById(R.id.ll_more).performClick();
        // Item 1 of the more menu opens the rename dialog, and item 0 (used for row 1 below) asks
        // to delete.
        choose(1);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_playlist_name)).setText("跑步");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "跑步".equals(name(rv, 0).getText().toString()));

        row(rv, 1).findViewById(R.id.ll_more).performClick();
        choose(0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rv.getAdapter().getItemCount() == 2);
        String left = api("ws/syncPlayList/getSongSheetList?accountNo=" + no).toString();
        // The regex accepts exactly one JSON object, containing "跑步", in the array, so B is gone
        // and A survives under its new name.
        assertTrue(left, left.matches("\\[\\{[^{}]*\"跑步\"[^{}]*}]"));

        api("ws/syncPlayList/createSongSheet?accountNo=" + no + "&name=C");
        // C is created only on the server; the count reaching 3 shows that the sync button
        // reloaded the list from it.
        a.findViewById(R.id.iv_sync_playlist).performClick();
        await(() -> rv.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aNewPlaylistIsCreatedButNotWithABlankOrTooLongName() throws Exception {
        String no = login("13800000011");
        AddPlayListActivity a = Robolectric.buildActivity(AddPlayListActivity.class).setup().get();
        EditText name = a.findViewById(R.id.edt_playlist_name);
        name.setText("  ");
        a.findViewById(R.id.tv_finish).performClick();
        name.setText("12345678901234");
        a.findViewById(R.id.tv_finish).performClick();
        // Only the latest toast is checked, so this covers the 14-character name; the blank name
        // is checked by the playlist count at the end.
        assertEquals("歌单名字不能多于13个字", ShadowToast.getTextOfLatestToast());

        name.setText("夜跑");
        a.findViewById(R.id.tv_finish).performClick();
        await(a::isFinishing);
        // 434 is the result code the create screen returns with the new playlist's id.
        assertEquals(434, shadowOf(a).getResultCode());
        // only the last name made a playlist
        assertEquals(Arrays.asList(shadowOf(a).getResultIntent().getLongExtra("playListId", 0)),
                ids("ws/syncPlayList/getSongSheetList?accountNo=" + no, "playlistId"));
    }
}
