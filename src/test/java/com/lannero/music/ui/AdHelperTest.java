/*
 * Checks that AdHelper.jumpToAd routes a command by its prefix, driven from a Robolectric-built
 * home activity. An album command starts AlbumDetailActivity at once with the id as an extra. A
 * track command finishes asynchronously, so the test polls until an activity has started, then
 * checks that the player screen opened and that OnlinePlayer holds the fetched track.
 */
package com.lannero.music.ui;

import android.content.Intent;

import com.lannero.music.ApiUser;
import com.lannero.music.TestApi;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.ui.activity.AlbumDetailActivity;
import com.lannero.music.ui.activity.Main2Activity;
import com.lannero.music.ui.activity.PlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AdHelperTest extends ApiUser {

    /** album:// opens the album; track:// fetches the track from the API, queues it and opens the player. */
    @Test
    public void commandsRouteByPrefix() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Drops the intents the home screen started during setup, so the next
        // getNextStartedActivity returns the one jumpToAd starts.
        shadowOf(home).clearNextStartedActivities();

        AdHelper.jumpToAd(home, "album://7", null);
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(7L, album.getLongExtra(UIHelper.KEY_ALBUM_ID, 0));

        AdHelper.jumpToAd(home, "track://101", null);
        // Peeks rather than takes, so the intent stays queued for the assertion that follows.
        TestApi.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(PlayerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(101L, (long) OnlinePlayer.getInstance().getPlayingMusic().getId());
        assertEquals("远方的灯", OnlinePlayer.getInstance().getPlayingMusic().getName());
    }
}
