/*
 * Checks the bought-albums screen against ApiServer. Once album 3 is marked bought for a fresh
 * login, its row shows and opens AlbumDetailActivity with that id. After a second purchase, the
 * sync icon reloads the list to two rows and shows a success toast. Rows are read through the
 * RecyclerView's view holders once await sees them bound.
 */
package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.ui.UIHelper;
import com.lannero.stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BoughtListActivityTest extends MyMusicUser {

    @Test
    public void boughtAlbumsAreListedOpenAndSync() throws Exception {
        String no = login("13800000071");
        ApiServer.setBought(no, 3);
        BoughtListActivity a = Robolectric.buildActivity(BoughtListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_bought_list);
        await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("蓝调码头", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_album_name)).getText().toString());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getLongExtra(UIHelper.KEY_ALBUM_ID, 0));

        // Adds album 2 on the server side; the list shows it only after the sync click.
        ApiServer.setBought(no, 2);
        a.findViewById(R.id.iv_sync_bought_list).performClick();
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
    }
}
