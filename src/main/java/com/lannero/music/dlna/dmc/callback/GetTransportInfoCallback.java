/*
 * Queries a renderer's AVTransport transport state, then logs the state, the status and the
 * isOnlyGetState flag before posting message 2 to the supplied Handler. The flag is stored but
 * does not change what is sent, so every successful reply posts the same message. Failures are
 * ignored and post nothing.
 */
package com.lannero.music.dlna.dmc.callback;

import android.os.Handler;
import android.util.Log;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.GetTransportInfo;
import org.fourthline.cling.support.model.TransportInfo;

/**
 * 获取当前AVTransport.CurrentTransportState(播放状态)
 */
public class GetTransportInfoCallback extends GetTransportInfo {

    private Handler handler;
    private boolean isOnlyGetState = false;

    public GetTransportInfoCallback(Service service, Handler handler, boolean isOnlyGetState) {
        super(service);
        this.handler = handler;
        this.isOnlyGetState = isOnlyGetState;
    }

    @Override
    public void failure(ActionInvocation invocation,
                        UpnpResponse operation, String defaultMsg) {
    }


    @Override
    public void received(ActionInvocation actionInvocation, TransportInfo transportInfo) {
        Log.e("GetTransportInfoCallback", transportInfo.getCurrentTransportState() + "");
        Log.e("GetTransportInfoCallback", transportInfo.getCurrentTransportStatus() + "");
        Log.e("isOnlyGetState", Boolean.toString(isOnlyGetState));

        handler.sendEmptyMessage(2);
    }
}
