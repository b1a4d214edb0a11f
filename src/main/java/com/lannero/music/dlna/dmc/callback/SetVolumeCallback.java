/*
 * Sends a RenderingControl volume change to the renderer and logs whether the device accepted it.
 * Neither result is reported to any caller or stored in any state.
 */
package com.lannero.music.dlna.dmc.callback;

import android.util.Log;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;

public class SetVolumeCallback extends SetVolume {
    public SetVolumeCallback(Service service, long desiredVolume) {
        super(service, desiredVolume);
    }

    @Override
    public void failure(ActionInvocation invocation,
                        UpnpResponse operation, String defaultMsg) {
        Log.e("set volume failed","set volume failed");
    }

    @Override
    public void success(ActionInvocation invocation) {
        // Calling the base success first keeps the library's own handling of the reply ahead of
        // this log line.
        super.success(invocation);
        Log.e("set volume success","set volume success");
    }
}
