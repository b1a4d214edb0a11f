// Stand-in for Cling (org.fourthline.cling.support.avtransport.callback.GetDeviceCapabilities): asks the renderer and
// hands its answer to received().
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.DeviceCapabilities;

public abstract class GetDeviceCapabilities extends ActionCallback {
    protected GetDeviceCapabilities(Service service) {
        super(new ActionInvocation(service, "GetDeviceCapabilities").setInput("InstanceID", 0L));
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new DeviceCapabilities(invocation));
    }

    public abstract void received(ActionInvocation invocation, DeviceCapabilities deviceCapabilities);
}
