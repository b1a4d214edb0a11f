/*
 * Requests a renderer's AVTransport device capabilities and logs the supported playback media
 * string on success. Failures are ignored silently, so callers get no signal about whether the
 * query worked.
 */
package com.lannero.music.dlna.dmc.callback;

import android.util.Log;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.GetDeviceCapabilities;
import org.fourthline.cling.support.model.DeviceCapabilities;

public class GetDeviceCapabilitiesCallback extends GetDeviceCapabilities {



    public GetDeviceCapabilitiesCallback(Service service) {
        super(service);
    }

    @Override
    public void failure(ActionInvocation invocation,
                        UpnpResponse operation, String defaultMsg) {
    }

    @Override
    public void received(ActionInvocation actionInvocation, DeviceCapabilities deviceCapabilities) {
        // The result is only logged; nothing stores or forwards the capabilities.
        Log.e("cap receive", "cap receive" + deviceCapabilities.getPlayMediaString());

    }

}
