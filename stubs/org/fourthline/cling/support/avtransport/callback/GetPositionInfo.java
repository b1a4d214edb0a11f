// Stand-in for Cling (org.fourthline.cling.support.avtransport.callback.GetPositionInfo): asks the renderer and
// hands its answer to received().
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.PositionInfo;

public abstract class GetPositionInfo extends ActionCallback {
    protected GetPositionInfo(Service service) {
        super(new ActionInvocation(service, "GetPositionInfo").setInput("InstanceID", 0L));
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new PositionInfo(invocation));
    }

    public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);
}
