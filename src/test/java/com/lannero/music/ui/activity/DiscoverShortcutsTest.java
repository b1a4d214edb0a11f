/*
 * Taps entries on the discover tab through the Screen helper and follows the activities they
 * start. It checks the texts shown and the extras each list item puts on the intent it starts:
 * album ids for the menu, channel and subject lists, and an MV id. The last test plays an MV in
 * MVActivity and uses its cover controls to pause it and close the screen.
 */
package com.lannero.music.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.lannero.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the discover tab opens besides an album: a menu's "more" list, channels, subjects, MVs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class DiscoverShortcutsTest {

    @Test
    public void moreOfAMenuListsItsAlbums() throws Exception {
        View discover = Screen.discover();
        Screen.tap(discover, "更多");
        CategoryAlbumListActivity more = Screen.follow(CategoryAlbumListActivity.class);
        // The list page shows its menu title before its albums are tapped.
        Screen.text(more, "新碟上架");
        Screen.tap(more, "石头与河");
        // Tapping the album titled 石头与河 starts an intent carrying albumId 5.
        assertEquals(5L, Screen.next().getLongExtra("albumId", 0));
    }

    @Test
    public void moreOfTheMvMenuOpensAnMv() throws Exception {
        View title = Screen.text(Screen.discover(), "MV");
        // This "more" button is found through the parent of the MV title, so it belongs to the MV
        // menu.
        Screen.tap(((View) title.getParent()).findViewById(R.id.tv_more));
        CategoryAlbumListActivity more = Screen.follow(CategoryAlbumListActivity.class);
        Screen.tap(more, "远方的灯 MV");
        // The MV id travels as a serializable extra and is compared as the Long 41.
        assertEquals(41L, Screen.next().getSerializableExtra("param_mv_id"));
    }

    @Test
    public void channelMoreListsTheChannelsAlbums() throws Exception {
        Screen.tap(Screen.discover(), "分类");
        ChannelActivity channels = Screen.follow(ChannelActivity.class);
        Screen.text(channels, "器乐与爵士");
        assertNull(Screen.find(channels.getWindow().getDecorView(), "流行")); // the page leaves the pop channel out
        Screen.tap(channels, "更多");
        CategoryAlbumListActivity more = Screen.follow(CategoryAlbumListActivity.class);
        Screen.text(more, "华语");
        Screen.tap(more, "晴天日记");
        // An album from the channel's list starts with albumId 4.
        assertEquals(4L, Screen.next().getLongExtra("albumId", 0));
    }

    @Test
    public void subjectListOpensAPack() throws Exception {
        Screen.tap(Screen.discover(), "歌单");
        SubjectListActivity subjects = Screen.follow(SubjectListActivity.class);
        // The subject tile is tapped through its background image.
        Screen.tap(subjects.findViewById(R.id.iv_background));
        Intent pack = Screen.next();
        assertEquals(31L, pack.getLongExtra("albumId", 0));
        // A subject opens as an album id with isSubject set to true.
        assertTrue(pack.getBooleanExtra("isSubject", false));
    }

    @Test
    public void mvTilePlaysTheVideoWithItsControls() throws Exception {
        Screen.tap(Screen.discover(), "远方的灯 MV");
        MVActivity mv = Screen.follow(MVActivity.class);
        Screen.text(mv, "远方的灯官方MV。");
        BaseVideoView player = mv.findViewById(R.id.videoView);
        // The video starts asynchronously, so the state is checked only after STATE_STARTED is
        // reached.
        Screen.waitFor(() -> player.getState() == BaseVideoView.STATE_STARTED);
        // The BaseVideoView's first child is the VideoView, whose URI must name the same MV, 41.
        assertTrue(shadowOf((VideoView) player.getChildAt(0)).getVideoURIString().contains("mv41"));
        Screen.tap(mv.findViewById(R.id.cover_play_state));
        // The pause takes effect at once, so no wait is needed before reading the state.
        assertEquals(BaseVideoView.STATE_PAUSED, player.getState());
        Screen.tap(mv.findViewById(R.id.cover_back));
        assertTrue(mv.isFinishing());
    }
}
