/*
 * A started service that asks the shared CLPlatformHelper to connect to CarLife on each start
 * command. Binding returns null.
 */
package com.lannero.music.carlife;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ClientService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CLPlatformHelper.getInstance(this).connect();
        return START_NOT_STICKY;
    }
}
