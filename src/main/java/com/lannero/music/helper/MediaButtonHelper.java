package com.lannero.music.helper;

import android.content.ComponentName;
import android.media.AudioManager;

/** Routes the media buttons (headset, lock screen) to the app's receiver. */
public class MediaButtonHelper {
    @SuppressWarnings("deprecation")
    public static void registerMediaButtonEventReceiverCompat(AudioManager audioManager, ComponentName receiver) {
        audioManager.registerMediaButtonEventReceiver(receiver);
    }
}
