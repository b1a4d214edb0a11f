package com.lannero.music.util;

import android.provider.Settings;

import com.lannero.music.app.AppContext;

/** Identity of this device, sent as the apikey of content requests. */
public class DeviceUtil {
    public static String getdeviceno() {
        String id = Settings.Secure.getString(AppContext.getMyContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
