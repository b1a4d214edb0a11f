// Stand-in for Cling (org.fourthline.cling.support.avtransport.callback.Stop): the AVTransport Stop action.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Stop extends ActionCallback {
    protected Stop(Service service) {
        super(new ActionInvocation(service, "Stop").setInput("InstanceID", 0L));
    }

    /**
     * Empty here, where Cling's Stop logs success at FINE.
     */
    @Override
    public void success(ActionInvocation invocation) {
    }
}
