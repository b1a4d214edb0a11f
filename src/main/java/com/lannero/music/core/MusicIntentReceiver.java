/*
 * Routes system broadcasts to the shared OnlinePlayer singleton. When audio is about to become
 * noisy, playback is paused. Media button presses are mapped by key code to toggle, play, pause,
 * stop, next or previous. Key codes not listed fall through the switch and are ignored.
 */
package com.lannero.music.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Handles audio-becoming-noisy and media button broadcasts for the online player.
 */
public class MusicIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            OnlinePlayer.getInstance().pauseService();
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            // A single press delivers a down event and then an up event, so acting only on
            // ACTION_DOWN keeps one press from running the command twice.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                return;

            switch (keyEvent.getKeyCode()) {
                // The headset hook button shares the play/pause case, so a single-button headset
                // toggles playback.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    OnlinePlayer.getInstance().togglePlayService();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    OnlinePlayer.getInstance().startPlayService();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    OnlinePlayer.getInstance().pauseService();
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    OnlinePlayer.getInstance().stopService();
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    OnlinePlayer.getInstance().playNextService();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    OnlinePlayer.getInstance().playPreviousService();
                    break;
            }
        }
    }


}
