/*
 * Plays album 1 on the default IjkMediaPlayer, then picks the system decoder on
 * DecoderSettingActivity. Playback is expected to resume on AndroidMediaPlayer, with the choice
 * stored under isUseLocalDecoder in DataManager.
 */
package com.lannero.music.ui.activity;

import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.lannero.music.R;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.core.PlaybackRig;
import com.lannero.music.util.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DecoderSettingActivityTest {

    @Before
    public void setUp() {
        PlaybackRig.setUp();
    }

    @Test
    public void choosingTheSystemDecoderRestartsPlaybackOnIt() throws Exception {
        PlaybackRig.playAlbum(1);
        // Before the switch, playback runs on IjkMediaPlayer, so the later type check shows the
        // player was changed.
        assertTrue(OnlinePlayer.getInstance().getMediaPlayer() instanceof IjkMediaPlayer);
        DecoderSettingActivity activity = Robolectric.buildActivity(DecoderSettingActivity.class).setup().get();
        activity.findViewById(R.id.rl_local_decoder).performClick();
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_local)).isChecked());
        // Checking both conditions means the wait ends only once playback runs on the system
        // player.
        PlaybackRig.until(() -> OnlinePlayer.getInstance().isPlaying()
                && OnlinePlayer.getInstance().getMediaPlayer() instanceof AndroidMediaPlayer);
        assertTrue(DataManager.getInstance().getBoolean("isUseLocalDecoder", false));
    }
}
