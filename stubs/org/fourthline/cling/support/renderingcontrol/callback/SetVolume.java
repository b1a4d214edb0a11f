// Stand-in for Cling (org.fourthline.cling.support.renderingcontrol.callback.SetVolume): sets the
// renderer's master volume.
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class SetVolume extends ActionCallback {
    protected SetVolume(Service service, long newVolume) {
        super(new ActionInvocation(service, "SetVolume").setInput("InstanceID", 0L)
                .setInput("Channel", "Master").setInput("DesiredVolume", newVolume));
    }

    /**
     * Empty here, where Cling's SetVolume logs the success at FINE level.
     */
    @Override
    public void success(ActionInvocation invocation) {
    }
}
