// Stand-in for Cling (org.fourthline.cling.support.model.ConnectionInfo): a GetCurrentConnectionInfo
// answer.
package org.fourthline.cling.support.model;

import org.fourthline.cling.model.action.ActionInvocation;

public class ConnectionInfo {
    private final int connectionID;
    private final String connectionStatus;

    public ConnectionInfo(ActionInvocation invocation) {
        connectionID = (Integer) invocation.getOutput("ConnectionID");
        connectionStatus = (String) invocation.getOutput("Status");
    }

    public int getConnectionID() {
        return connectionID;
    }

    /**
     * A raw string here; Cling gives a ConnectionInfo.Status enum.
     */
    public String getConnectionStatus() {
        return connectionStatus;
    }
}
