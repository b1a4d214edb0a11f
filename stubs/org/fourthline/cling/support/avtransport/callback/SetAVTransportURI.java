// Stand-in for Cling (org.fourthline.cling.support.avtransport.callback.SetAVTransportURI): tells the
// renderer what to play.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class SetAVTransportURI extends ActionCallback {
    protected SetAVTransportURI(Service service, String uri, String metadata) {
        super(new ActionInvocation(service, "SetAVTransportURI").setInput("InstanceID", 0L)
                .setInput("CurrentURI", uri).setInput("CurrentURIMetaData", metadata));
    }

    /**
     * Empty here, where Cling's SetAVTransportURI logs the success at FINE level.
     */
    @Override
    public void success(ActionInvocation invocation) {
    }
}
