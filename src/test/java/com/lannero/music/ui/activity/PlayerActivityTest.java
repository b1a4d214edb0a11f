package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.core.PlaybackRig;
import com.lannero.music.fragment.PagerLyricFragment;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.util.DataManager;
import com.lannero.music.widget.CircularSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private PlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        PlaybackRig.setUp();
        PlaybackRig.playAlbum(1);
        activity = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("jumpFrom", "jumpFromOther"))
                .setup().get();
        // Waiting for the title ties setup to the first track actually being loaded, so no test
        // starts while the screen still shows nothing.
        PlaybackRig.until(() -> "远方的灯".equals(text(R.id.tv_music_name)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends down, move and up, 50 ms apart, to the view's dispatch path, so the view's own touch
     * handling sees one quick drag from the first point to the second.
     */
    static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void playPauseNextAndPlayModeButtons() throws Exception {
        activity.findViewById(R.id.iv_play).performClick();
        // The same button toggles: this tap pauses, and the next one resumes.
        PlaybackRig.until(() -> OnlinePlayer.getInstance().isPaused());
        activity.findViewById(R.id.iv_play).performClick();
        PlaybackRig.playing();

        activity.findViewById(R.id.iv_next).performClick();
        PlaybackRig.until(() -> "小城雨季".equals(text(R.id.tv_music_name)));
        // The album's second track, 102, follows the first after next.
        assertEquals(102L, PlaybackRig.playing());

        activity.findViewById(R.id.iv_play_mode).performClick();
        // One tap on the mode button moves the stored playMode from its initial state to 2, which
        // PlayListManager reports as ordered repeat.
        PlaybackRig.until(() -> DataManager.getInstance().getInt("playMode", 1) == 2);
        assertEquals(PlayListManager.PLAY_MODE_REPEAT_ORDER, PlayListManager.getInstance().getPlayMode());
    }

    @Test
    public void theQueueListsTheAlbumAndPlaysTheTrackTapped() throws Exception {
        activity.findViewById(R.id.iv_play_list).performClick();
        PopupWindow queue = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(queue.isShowing());
        ListView list = (ListView) queue.getContentView().findViewById(R.id.lv_play_list);
        // The queue's adapter fills after the popup is shown, so the main looper runs once before
        // the count is read.
        ShadowLooper.idleMainLooper();
        // Two entries, the two tracks of album 1.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // PlaybackRig.sources growing to 2 means a second source was loaded, for the tapped row 1.
        PlaybackRig.until(() -> PlaybackRig.sources.size() == 2);
        assertEquals(102L, PlaybackRig.playing());
    }

    @Test
    public void draggingTheRingSeeks() throws Exception {
        View ring = activity.findViewById(R.id.circularseekbar);
        // The drag runs from the top centre of the ring straight down to its bottom centre; the
        // test only asks that this lands beyond one minute.
        float cx = ring.getWidth() / 2f, cy = ring.getHeight() / 2f;
        swipe(ring, cx, 0, cx, cy * 2);
        PlaybackRig.until(() -> OnlinePlayer.getInstance().getMediaPlayer().getCurrentPosition() > 60000);
    }

    @Test
    public void theLyricsOpenScrollAndSeek() throws Exception {
        View container = activity.findViewById(R.id.fragment_container);
        long t = SystemClock.uptimeMillis();
        // onTouchEvent is called directly, skipping dispatch, so the container sees a 350-pixel
        // leftward swipe from x=400 to x=50 that switches to the lyrics page.
        container.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        container.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
        PlaybackRig.until(() -> lyrics() != null && lyrics().mLrcView != null
                && lyrics().mLrcView.getVisibility() == View.VISIBLE);
        // While lyrics are shown, the controls block is hidden with INVISIBLE, keeping its layout
        // space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_play_view_set).getVisibility());

        // Dragging the lyrics 100 pixels upward scrolls to a later line, and releasing seeks
        // there, to at least 15 seconds in.
        swipe(lyrics().mLrcView, 100, 300, 100, 200);
        PlaybackRig.until(() -> OnlinePlayer.getInstance().getMediaPlayer().getCurrentPosition() >= 15000);

        lyrics().getView().findViewById(R.id.ID_LrcTips).performClick();
        PlaybackRig.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Returns null until a PagerLyricFragment has a view, so the waits above keep polling instead
     * of failing while the page is still created.
     */
    private PagerLyricFragment lyrics() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PagerLyricFragment && f.getView() != null) return (PagerLyricFragment) f;
        }
        return null;
    }

    @Test
    public void theMoreMenuGoesToTheAlbumAndDownloadAsksToLogIn() throws Exception {
        android.support.v7.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar menu is inflated after setup, so the test waits for the more item before
        // invoking it.
        PlaybackRig.until(() -> toolbar.getMenu().findItem(R.id.action_more) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_more, 0);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        more.getContentView().findViewById(R.id.albume_layout).performClick();
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        // Choosing the album also closes the more popup.
        assertFalse(more.isShowing());

        // No test here logs in, so download shows a popup instead of starting a download.
        activity.findViewById(R.id.iv_fm_download).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void fmModePlaysAnAlbumOfTheRadioAndTheModeButtonChangesAlbum() throws Exception {
        // A second player screen opened in FM mode; setUp's album playback is already running when
        // it starts.
        PlayerActivity fm = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("jumpFrom", "jumpFromFm"))
                .setup().get();
        PlaybackRig.until(() -> OnlinePlayer.getInstance().isPlaying() && PlaybackRig.sources.size() == 2);
        // The FM album is recorded so the wait below can tell that the mode button moved playback
        // to a different album.
        long album = OnlinePlayer.getInstance().getPlayingMusic().getAlbumid();
        fm.findViewById(R.id.iv_play_mode).performClick();
        PlaybackRig.until(() -> OnlinePlayer.getInstance().isPlaying()
                && OnlinePlayer.getInstance().getPlayingMusic().getAlbumid() != album);
    }

    /** A new ring given a position of 0:12.345 in a 4:00 track, as the player screen sets it up, keeps that position instead of one rounded to a whole percent. */
    @Test
    public void theRingKeepsThePositionItIsGiven() {
        CircularSeekBar ring = new CircularSeekBar(activity);
        // 240000 ms is 4:00 and 12345 ms is 0:12.345; one percent is 2400 ms, so rounding to whole
        // percents would yield 5 percent, 12000, instead of 12345.
        ring.setMaxProgress(240000);
        ring.setProgress(12345);
        assertEquals(12345L, ring.getProgress());
    }
}
