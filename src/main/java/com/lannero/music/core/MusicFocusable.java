package com.lannero.music.core;

/**
 * Something that plays music and reacts to audio focus changes reported by AudioFocusHelper.
 */
public interface MusicFocusable {
    void onGainedAudioFocus();

    /**
     * canDuck: true when playing on at a lower volume is allowed, false when playback must stop.
     */
    void onLostAudioFocus(boolean canDuck);
}
