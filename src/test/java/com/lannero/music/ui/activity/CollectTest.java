/*
 * Drives the like buttons on the album detail and player screens through Robolectric. After each
 * of two taps, it checks which ids the server's collection endpoint lists for the logged-in
 * account. All four tests share tapTwice, which waits for the button to be clickable, taps it,
 * waits for it to become clickable again and then reads the collection, so each reading follows
 * the request that tap started. The last two tests collect the item on the server first and wait,
 * through shows, for the selected drawable before tapping, so their first tap removes the id and
 * the second adds it back.
 */
package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lannero.music.R;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Collecting and uncollecting an album from its detail and a track from the player. */
public class CollectTest extends MyMusicUser {

    /** Taps the like button twice; returns what the stand-in's collection held after each tap. */
    private static String tapTwice(Activity a, int button, String list, String key) throws Exception {
        // Holds one reading per tap; the nested lists' toString is the form the tests compare, for
        // example "[[3], []]".
        List<List<Long>> seen = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // The button may not exist yet, or may still be disabled while the screen loads its
            // collected state, so the first tap waits for both.
            await(() -> a.findViewById(button) != null && a.findViewById(button).isClickable());
            View like = a.findViewById(button);
            like.performClick();
            // The button becoming clickable again marks the end of the tap's request, and the
            // collection is read only after that.
            await(like::isClickable);
            // The account number comes from DataManager, so this reads the collection of the
            // account that login stored.
            seen.add(ids("ws/syncPlayList/" + list + "?accountNo=" + DataManager.getInstance().getAccountno(), key));
        }
        return seen.toString();
    }

    @Test
    public void anAlbumIsCollectedAndUncollectedFromItsDetail() throws Exception {
        login("13800000051");
        // Album 3 starts uncollected for this account, so the first tap adds it and the second
        // removes it, giving "[[3], []]".
        Intent intent = new Intent().putExtra(UIHelper.KEY_ALBUM_ID, 3L);
        Activity a = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        assertEquals("[[3], []]", tapTwice(a, R.id.iv_collect, "getAlbumCollectionNew", "albumId"));
    }

    @Test
    public void aTrackIsCollectedAndUncollectedFromThePlayer() throws Exception {
        login("13800000051");
        // The player screen shows the music OnlinePlayer holds: here a one-track playlist with 301
        // as the second argument.
        OnlinePlayer.getInstance().setPlaylist(Collections.<AbstractMusic>singletonList(music(301)), 301);
        // The "jumpFrom" extra set to "jumpFromOther" is the same way the player is opened in the
        // cast tests.
        Activity a = Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("jumpFrom", "jumpFromOther")).setup().get();
        assertEquals("[[301], []]", tapTwice(a, R.id.iv_fm_like, "getTrackCollection", "trackId"));
    }

    /** Waits until the button shows the drawable. */
    private static void shows(Activity a, int button, int drawable) throws Exception {
        await(() -> {
            ImageView v = a.findViewById(button);
            // Compares the resource id the shown drawable was created from; the null checks cover
            // an image that is not set yet.
            return v != null && v.getDrawable() != null && shadowOf(v.getDrawable()).getCreatedFromResId() == drawable;
        });
    }

    /** Signed in, the album detail answers for the device's account: its collection shows and a tap undoes it. */
    @Test
    public void anAlbumCollectedAtTheServerShowsCollectedAndATapRemovesIt() throws Exception {
        // In these tests type=1 goes with album ids and type=2 with track ids; the number login
        // returns is used as accountNo.
        api("ws/syncPlayList/collectAlbumMusic?type=1&id=4&accountNo=" + login("13800000052"));
        Activity a = Robolectric.buildActivity(AlbumDetailActivity.class, new Intent().putExtra(UIHelper.KEY_ALBUM_ID, 4L)).setup().get();
        shows(a, R.id.iv_collect, R.drawable.icon_album_detail_like_select);
        // The album is already collected, so the first tap empties the collection and the second
        // restores it: "[[], [4]]".
        assertEquals("[[], [4]]", tapTwice(a, R.id.iv_collect, "getAlbumCollectionNew", "albumId"));
    }

    @Test
    public void aTrackCollectedAtTheServerShowsCollectedOnThePlayerAndATapRemovesIt() throws Exception {
        // Collects track 401 on the server for a fresh account before the player opens, so the
        // screen has to pick up that state.
        api("ws/syncPlayList/collectAlbumMusic?type=2&id=401&accountNo=" + login("13800000053"));
        OnlinePlayer.getInstance().setPlaylist(Collections.<AbstractMusic>singletonList(music(401)), 401);
        Activity a = Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("jumpFrom", "jumpFromOther")).setup().get();
        shows(a, R.id.iv_fm_like, R.drawable.icon_fm_like_selected);
        assertEquals("[[], [401]]", tapTwice(a, R.id.iv_fm_like, "getTrackCollection", "trackId"));
    }
}
