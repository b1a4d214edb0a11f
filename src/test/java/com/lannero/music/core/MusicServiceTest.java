/*
 * Drives online playback end to end under Robolectric through PlaybackRig. Each test queues album
 * 1, fetched from the test API server, into the OnlinePlayer singleton and starts the play
 * service. It then lets PlaybackRig.until run the started MusicService and the main looper until a
 * condition holds. The rig records every data source handed to the shadow MediaPlayer, so a test
 * counts entries in PlaybackRig.sources to know that another track was loaded. The cases cover
 * skipping, completion, decoder fallback on error, the mobile-data warning, headset and
 * noisy-audio pauses, and audio focus.
 */
package com.lannero.music.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.lannero.music.fragment.SettingFragment;
import com.lannero.music.helper.DBManager;
import com.lannero.music.ui.activity.NetworkWarningActivity;
import com.lannero.music.util.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    @Before
    public void setUp() {
        // OnlinePlayer, the database and preferences outlive a single test method, so they are
        // reset before each test, together with Wi-Fi and the recorded sources.
        PlaybackRig.setUp();
    }

    @Test
    public void playsAnAlbumFromTheStandInThroughTheCacheProxy() throws Exception {
        PlaybackRig.playAlbum(1);
        // The tests expect album 1 to start with track 101 and to have 102 as its next track.
        assertEquals(101L, OnlinePlayer.getInstance().getPlayingMusic().getId().longValue());
        String source = PlaybackRig.sources.get(0);
        // The first argument is the failure message, so a failing run prints the source. Either
        // form counts as a source served by the cache proxy rather than the API's own URL.
        assertTrue(source, source.startsWith("http://127.0.0.1:") || source.contains("/video-cache/"));
        // The rig reads the whole source when the player loads it, so a positive byte count means
        // audio really came through.
        assertTrue(PlaybackRig.sizes.get(0) > 0);
        assertTrue(OnlinePlayer.getInstance().getMediaPlayer().isPlaying());
        // Playing must put MusicService in the foreground with a notification.
        assertNotNull(shadowOf(PlaybackRig.service()).getLastForegroundNotification());
        // The played track must be recorded at the head of the recent-play list.
        assertEquals(101L, DBManager.getInstance().getAllRecentPlayMusic().get(0).getId().longValue());
    }

    @Test
    public void nextAndPreviousPlayTheOtherTrack() throws Exception {
        PlaybackRig.playAlbum(1);
        OnlinePlayer.getInstance().playNextService();
        // Each load adds one entry to sources, so 2 means the next track was loaded; 3 after
        // previous means one more load.
        PlaybackRig.until(() -> PlaybackRig.sources.size() == 2);
        assertEquals(102L, PlaybackRig.playing());
        OnlinePlayer.getInstance().playPreviousService();
        PlaybackRig.until(() -> PlaybackRig.sources.size() == 3);
        assertEquals(101L, PlaybackRig.playing());
    }

    @Test
    public void aTrackThatEndsPlaysTheNextAndTheLastOneStops() throws Exception {
        PlaybackRig.playAlbum(1);
        // The completion callback is called directly, as the MediaPlayer would call it at the end
        // of a track.
        OnlinePlayer.getInstance().onCompletion(OnlinePlayer.getInstance().getMediaPlayer());
        PlaybackRig.until(() -> PlaybackRig.sources.size() == 2);
        assertEquals(102L, PlaybackRig.playing());
        // Under the play mode set in setUp, completing 102 stops playback rather than wrapping
        // back to 101.
        OnlinePlayer.getInstance().onCompletion(OnlinePlayer.getInstance().getMediaPlayer());
        PlaybackRig.until(() -> OnlinePlayer.getInstance().isStopped());
    }

    @Test
    public void theFirstUnknownPlayerErrorSwitchesTheDecoder() throws Exception {
        PlaybackRig.playAlbum(1);
        // -1004 is the value of MediaPlayer.MEDIA_ERROR_IO. The first such error is expected to
        // set the isUseLocalDecoder preference and leave the player stopped.
        OnlinePlayer.getInstance().onError(OnlinePlayer.getInstance().getMediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        PlaybackRig.until(() -> DataManager.getInstance().getBoolean("isUseLocalDecoder", false));
        assertTrue(OnlinePlayer.getInstance().isStopped());
    }

    @Test
    public void onMobileDataTheWarningAsksBeforePlaying() throws Exception {
        // On mobile data with mobile play disallowed, startPlayService must start
        // NetworkWarningActivity instead of loading anything.
        PlaybackRig.wifi(false);
        SettingFragment.setAllowMobilePlay(RuntimeEnvironment.getApplication(), false);
        OnlinePlayer.getInstance().setPlayDiskList(PlaybackRig.album(1).getDisks(), false);
        OnlinePlayer.getInstance().startPlayService();
        PlaybackRig.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent warning = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NetworkWarningActivity.class.getName(), warning.getComponent().getClassName());
        // An empty source list shows that nothing was loaded before the user answered.
        assertTrue(PlaybackRig.sources.isEmpty());

        // Building the activity from the captured intent shows its dialog. The positive button
        // must allow mobile play, persist that setting and start track 101.
        Robolectric.buildActivity(NetworkWarningActivity.class, warning).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(101L, PlaybackRig.playing());
        assertTrue(SettingFragment.isAllowMobilePlay(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void headsetButtonTogglesUnpluggingAndLosingFocusPause() throws Exception {
        PlaybackRig.playAlbum(1);
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        // Each headset-hook key press goes straight to the receiver and toggles between playing
        // and paused.
        new MusicIntentReceiver().onReceive(RuntimeEnvironment.getApplication(), button);
        PlaybackRig.until(() -> OnlinePlayer.getInstance().isPaused());
        new MusicIntentReceiver().onReceive(RuntimeEnvironment.getApplication(), button);
        // Only waits for playback to resume; the returned id is not checked.
        PlaybackRig.playing();
        // Becoming noisy, as when headphones are unplugged, reaches the player through a
        // registered receiver, so it is sent as a broadcast and delivered by the looper run inside
        // until.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        PlaybackRig.until(() -> OnlinePlayer.getInstance().isPaused());
        OnlinePlayer.getInstance().togglePlayService();
        PlaybackRig.playing();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
        // A transient focus loss is fed to the listener of the last focus request. The pause is
        // checked at once, with no looper run, so the listener must act synchronously.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(OnlinePlayer.getInstance().isPaused());
        assertFalse(OnlinePlayer.getInstance().getMediaPlayer().isPlaying());
    }

    /** While another app keeps the audio focus, the track asked for stays silent once loaded and sounds when the focus comes back. */
    @Test
    public void aTrackLoadedWithoutAudioFocusWaitsForTheFocus() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
        // The next focus request fails, so the track loads while another app keeps the focus.
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        OnlinePlayer.getInstance().setPlayDiskList(PlaybackRig.album(1).getDisks(), false);
        OnlinePlayer.getInstance().startPlayService();
        // OnlinePlayer's playing state is the state that was asked for; the MediaPlayer's
        // isPlaying, checked next, is what actually sounds.
        PlaybackRig.until(() -> OnlinePlayer.getInstance().isPlaying());
        assertFalse("started without audio focus", OnlinePlayer.getInstance().getMediaPlayer().isPlaying());
        // Gaining focus through the recorded listener must start the MediaPlayer synchronously.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(OnlinePlayer.getInstance().getMediaPlayer().isPlaying());
    }
}
