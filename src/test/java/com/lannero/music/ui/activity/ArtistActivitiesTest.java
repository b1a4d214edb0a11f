/*
 * Walks the artist screens with the Screen helpers. Opening a group shows its artist list under
 * the group's title. An artist shows that artist's albums, and an album tap starts a screen with
 * albumId 2. One test checks that the adapter disables the group list's last row.
 */
package com.lannero.music.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Artist groups, the artists of a group and an artist's albums. */
@RunWith(RobolectricTestRunner.class)
public class ArtistActivitiesTest {

    @Test
    public void groupOpensItsArtists() throws Exception {
        ArtistGroupActivity groups = Screen.open(ArtistGroupActivity.class, new Intent());
        Screen.tap(groups, "欧美歌手");
        ArtistListActivity artists = Screen.follow(ArtistListActivity.class);
        Screen.text(artists, "欧美歌手");
        Screen.text(artists, "The Harbour Quartet");
    }

    /** The "no more" footer under the groups is no group: a tap on it must not reach the click listener. */
    @Test
    public void groupListFooterIsNotTappable() throws Exception {
        ArtistGroupActivity groups = Screen.open(ArtistGroupActivity.class, new Intent());
        // Waits for a group name, so the list and its footer are loaded before the count is read.
        Screen.text(groups, "乐队组合");
        ListView list = groups.findViewById(android.R.id.list);
        assertFalse(list.getAdapter().isEnabled(list.getCount() - 1));
    }

    @Test
    public void artistOpensItsAlbums() throws Exception {
        ArtistListActivity artists = Screen.open(ArtistListActivity.class,
                new Intent().putExtra("groupId", 130L).putExtra("barTitleId", "欧美歌手"));
        Screen.tap(artists, "Anna Berg");
        ArtistAlbumListActivity albums = Screen.follow(ArtistAlbumListActivity.class);
        Screen.text(albums, "Anna Berg");
        Screen.tap(albums, "月光协奏");
        // The tapped album row passes its id as the albumId extra.
        assertEquals(2L, Screen.next().getLongExtra("albumId", 0));
    }
}
