// Stand-in for Cling (org.fourthline.cling.support.connectionmanager.callback.GetCurrentConnectionInfo):
// asks the ConnectionManager about one connection and hands the answer to received().
package org.fourthline.cling.support.connectionmanager.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.ConnectionInfo;

public abstract class GetCurrentConnectionInfo extends ActionCallback {
    protected GetCurrentConnectionInfo(Service service, ControlPoint controlPoint, int connectionID) {
        // controlPoint is ignored here; Cling's callback keeps it as the control point it runs on.
        super(new ActionInvocation(service, "GetCurrentConnectionInfo").setInput("ConnectionID", connectionID));
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new ConnectionInfo(invocation));
    }

    public abstract void received(ActionInvocation invocation, ConnectionInfo connectionInfo);
}
