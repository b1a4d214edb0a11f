/*
 * Bridges the platform audio focus system to a MusicFocusable. requestFocus and abandonFocus
 * register or release this object as the listener for music-stream focus, and the platform then
 * calls onAudioFocusChange, which turns each focus event into a gained or lost call on the
 * focusable.
 */
package com.lannero.music.helper;

import android.content.Context;
import android.media.AudioManager;

import com.lannero.music.core.MusicFocusable;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    AudioManager mAM;
    MusicFocusable mFocusable;

    /** Instantiates a new Audio focus helper. */
    public AudioFocusHelper(Context ctx, MusicFocusable focusable) {
        mAM = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        mFocusable = focusable;
    }

    /**
     * 请求焦点
     *
     * @return the boolean
     */
/* Getting the audio focus */
    public boolean requestFocus() {
        // Asks for long-lasting focus on the music stream. Any result other than granted,
        // including a failed request, yields false.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.requestAudioFocus(
                this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 释放焦点
     *
     * @return the boolean
     */
/* Giving back the audio focus */
    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mFocusable == null) {
            return;
        }

        // Permanent and transient loss both report false, so the focusable stops or pauses. Only
        // the duckable loss reports true, letting playback go on at a lower volume. Other codes
        // are ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mFocusable.onGainedAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            //短暂性丢失焦点，比如来电
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mFocusable.onLostAudioFocus(false);
                break;
            //此模式意味着播放还是可以继续，但是需要降低自己的音量，比如escape提示,GPS声音
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mFocusable.onLostAudioFocus(true);
                break;
            default:
                break;
        }
    }

}
