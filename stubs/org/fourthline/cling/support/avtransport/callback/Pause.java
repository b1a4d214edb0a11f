// Stand-in for Cling (org.fourthline.cling.support.avtransport.callback.Pause): the AVTransport Pause action.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Pause extends ActionCallback {
    protected Pause(Service service) {
        super(new ActionInvocation(service, "Pause").setInput("InstanceID", 0L));
    }

    /**
     * Empty here, where Cling's Pause logs success at FINE.
     */
    @Override
    public void success(ActionInvocation invocation) {
    }
}
