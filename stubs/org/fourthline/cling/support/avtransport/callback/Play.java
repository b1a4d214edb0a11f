// Stand-in for Cling (org.fourthline.cling.support.avtransport.callback.Play): the AVTransport Play action.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Play extends ActionCallback {
    protected Play(Service service) {
        // Unlike Cling's Play, sends no Speed argument (default "1").
        super(new ActionInvocation(service, "Play").setInput("InstanceID", 0L));
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
