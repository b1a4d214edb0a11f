// Stand-in for Cling (org.fourthline.cling.support.avtransport.callback.GetTransportInfo): asks the renderer and
// hands its answer to received().
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.TransportInfo;

public abstract class GetTransportInfo extends ActionCallback {
    protected GetTransportInfo(Service service) {
        super(new ActionInvocation(service, "GetTransportInfo").setInput("InstanceID", 0L));
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new TransportInfo(invocation));
    }

    public abstract void received(ActionInvocation invocation, TransportInfo transportInfo);
}
