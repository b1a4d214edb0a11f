/*
 * Handles the reply to a UPnP ConnectionManager GetCurrentConnectionInfo request made through a
 * Cling control point, and only logs it. A failure writes one error line without the response
 * details. A success logs the returned connection ID and status. No caller or shared state is
 * notified either way.
 */
package com.lannero.music.dlna.dmc.callback;

import android.util.Log;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.connectionmanager.callback.GetCurrentConnectionInfo;
import org.fourthline.cling.support.model.ConnectionInfo;

public class CurrentConnectionInfoCallback extends GetCurrentConnectionInfo {


    private String TAG = "CurrentConnectionInfoCallback";


    public CurrentConnectionInfoCallback(Service service, ControlPoint controlPoint, int connectionID) {
        super(service, controlPoint, connectionID);
    }

    @Override
    public void failure(ActionInvocation invocation,
                        UpnpResponse operation, String defaultMsg) {
        Log.e(TAG, "failed");
    }


    @Override
    public void received(ActionInvocation actionInvocation, ConnectionInfo connectionInfo) {

        Log.e(TAG, connectionInfo.getConnectionID() + "");
        Log.e(TAG, connectionInfo.getConnectionStatus() + "");

    }
}
