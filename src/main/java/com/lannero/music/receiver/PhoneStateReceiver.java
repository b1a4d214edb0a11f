/*
 * A broadcast receiver whose onReceive returns at once, taking no action on any intent it
 * receives.
 */
package com.lannero.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhoneStateReceiver extends BroadcastReceiver {
    private static final String TAG = "PhoneStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
