/*
 * Polls a renderer's AVTransport position and turns each reply into either a progress update or a
 * move to the next track. Replies post message 24 to the Handler, with elapsed and total
 * milliseconds as arg1 and arg2. A static failure counter, shared by all instances, is reset by
 * each reply. After six failures in a row, the DLNA session is torn down.
 */
package com.lannero.music.dlna.dmc.callback;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lannero.music.app.AppContext;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.util.TimeUtil;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.model.PositionInfo;

public class GetPositionInfoCallback extends GetPositionInfo {

    private String TAG = "GetPositionInfoCallback";
    private Handler handler;
    private Context context;

    public GetPositionInfoCallback(Service service, Handler handler, Context context) {
        super(service);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void failure(ActionInvocation invocation,
                        UpnpResponse operation, String defaultMsg) {
        Log.e(TAG, "failed");

        failedCount++;


        // Teardown clears the shared service and renderer references, posts message 25 and
        // broadcasts the state change. Unbinding is guarded, so an already released connection is
        // not unbound again.
        if (failedCount > 5) {
            Log.e(TAG, "failure: ended");
            OnlinePlayer.getInstance().stopService();
            AppContext.upnpService = null;
            AppContext.dmrDeviceItem = null;
            handler.sendEmptyMessage(25);
            BroadcastHelper.sendBroadcast("com.lannero.music.action.DLNA_STATE_CHANGED");
            if (AppContext.upnpServiceConnection != null) {
                context.getApplicationContext().unbindService(AppContext.upnpServiceConnection);
                AppContext.upnpServiceConnection = null;
            }
        }
    }

    @Override
    public void success(ActionInvocation invocation) {
        super.success(invocation);
    }

    public static int failedCount = 0;

    @Override
    public void received(ActionInvocation actionInvocation, PositionInfo positionInfo) {
        failedCount = 0;
        // Example: a duration of 180000 ms and a position of 179000 ms leave 1000 ms, which is
        // under 1500, so the track counts as finished. A zero duration always takes the progress
        // branch.
        if (TimeUtil.convertToIntMS(positionInfo.getTrackDuration()) > 0 && TimeUtil.convertToIntMS(positionInfo.getTrackDuration()) - TimeUtil.convertToIntMS(positionInfo.getRelTime()) < 1500) {
            if (AppContext.dmrDeviceItem.isDfimDevide()) {

            } else {
                OnlinePlayer.getInstance().playNextService();
            }
        } else {
            handler.sendMessage(handler.obtainMessage(24, TimeUtil.convertToIntMS(positionInfo.getRelTime()), TimeUtil.convertToIntMS(positionInfo.getTrackDuration())));
        }
    }
}
