// Stand-in for Cling (org.fourthline.cling.support.model.TransportInfo): a GetTransportInfo answer.
package org.fourthline.cling.support.model;

import org.fourthline.cling.model.action.ActionInvocation;

public class TransportInfo {
    private final String currentTransportState;
    private final String currentTransportStatus;

    public TransportInfo(ActionInvocation invocation) {
        currentTransportState = (String) invocation.getOutput("CurrentTransportState");
        currentTransportStatus = (String) invocation.getOutput("CurrentTransportStatus");
    }

    /**
     * Gives the raw state string; Cling returns a TransportState enum.
     */
    public String getCurrentTransportState() {
        return currentTransportState;
    }

    public String getCurrentTransportStatus() {
        return currentTransportStatus;
    }
}
