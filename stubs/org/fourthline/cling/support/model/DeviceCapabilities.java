// Stand-in for Cling (org.fourthline.cling.support.model.DeviceCapabilities): a GetDeviceCapabilities
// answer.
package org.fourthline.cling.support.model;

import org.fourthline.cling.model.action.ActionInvocation;

public class DeviceCapabilities {
    private final String playMedia;

    public DeviceCapabilities(ActionInvocation invocation) {
        playMedia = (String) invocation.getOutput("PlayMedia");
    }

    public String getPlayMediaString() {
        return playMedia;
    }
}
