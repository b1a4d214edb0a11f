package com.lannero.music.dlna.dmr;

import android.content.Context;
import android.os.Build;

import com.lannero.music.app.AppContext;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceType;
import org.fourthline.cling.model.meta.LocalDevice;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * This phone as a media renderer: the local entry of the renderer list. Its UDN is stable for the
 * app on this device and becomes AppContext.localUDN, so choosing it means playing locally.
 */
public class ZxtMediaRenderer {
    private final LocalDevice device;

    public ZxtMediaRenderer(int version, Context context) {
        String udn = "uuid:" + UUID.nameUUIDFromBytes((context.getPackageName() + Build.MODEL)
                .getBytes(StandardCharsets.UTF_8));
        device = new LocalDevice(udn, new DeviceType("schemas-upnp-org", "MediaRenderer", version),
                new DeviceDetails(Build.MODEL, Build.MANUFACTURER));
        AppContext.localUDN = udn;
    }

    public LocalDevice getDevice() {
        return device;
    }
}
