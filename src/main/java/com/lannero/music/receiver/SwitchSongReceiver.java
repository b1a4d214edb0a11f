/*
 * A broadcast receiver whose onReceive takes no action on incoming intents. It also declares a
 * public quality code constant and two AbstractMusic fields.
 */
package com.lannero.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannero.music.bean.common.AbstractMusic;

public class SwitchSongReceiver extends BroadcastReceiver {
    private static final String TAG = "SwitchSongReceiver";
    public static final int CODE_HAVE_HANDLE_QUALITY = 8;
    private AbstractMusic last;
    private AbstractMusic playingMusic;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
