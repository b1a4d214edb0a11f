// Stand-in for Cling (org.fourthline.cling.support.avtransport.callback.Seek): the AVTransport Seek
// action to a relative time "hh:mm:ss".
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Seek extends ActionCallback {
    protected Seek(Service service, String relativeTimeTarget) {
        super(new ActionInvocation(service, "Seek").setInput("InstanceID", 0L)
                .setInput("Unit", "REL_TIME").setInput("Target", relativeTimeTarget));
    }

    /**
     * Empty here, where Cling's Seek logs the success at FINE level.
     */
    @Override
    public void success(ActionInvocation invocation) {
    }
}
