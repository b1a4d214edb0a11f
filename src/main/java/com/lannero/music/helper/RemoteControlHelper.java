/*
 * Registers, with the audio manager, the framework RemoteControlClient held inside a compat
 * wrapper.
 */
package com.lannero.music.helper;

import android.media.AudioManager;
import android.media.RemoteControlClient;

import com.lannero.music.core.RemoteControlClientCompat;

public class RemoteControlHelper {
    @SuppressWarnings("deprecation")
    public static void registerRemoteControlClient(AudioManager audioManager, RemoteControlClientCompat client) {
        // The cast assumes the wrapped object is a RemoteControlClient; any other type throws
        // ClassCastException.
        audioManager.registerRemoteControlClient((RemoteControlClient) client.getActualRemoteControlClientObject());
    }
}
