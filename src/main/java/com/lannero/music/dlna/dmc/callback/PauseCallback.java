/*
 * Sends an AVTransport Pause to the renderer and, once the device confirms it, marks the shared
 * OnlinePlayer as Paused.
 */
package com.lannero.music.dlna.dmc.callback;

import android.util.Log;

import com.lannero.music.core.OnlinePlayer;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Pause;

public class PauseCallback extends Pause{
    public PauseCallback(Service service) {
        super(service);
    }

    @Override
    public void failure(ActionInvocation invocation,
                        UpnpResponse operation, String defaultMsg) {
        Log.e("pause failed","pause failed");
    }

    @Override
    public void success(ActionInvocation invocation) {
        // The player state changes only after a successful reply. On failure the player keeps its
        // previous state, and only a log line records the error.
        super.success(invocation);
        Log.e("pause success","pause success");
        OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Paused);
    }
}
