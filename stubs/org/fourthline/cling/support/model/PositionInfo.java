// Stand-in for Cling (org.fourthline.cling.support.model.PositionInfo): a GetPositionInfo answer.
package org.fourthline.cling.support.model;

import org.fourthline.cling.model.action.ActionInvocation;

public class PositionInfo {
    private final String trackDuration;
    private final String relTime;

    public PositionInfo(ActionInvocation invocation) {
        trackDuration = (String) invocation.getOutput("TrackDuration");
        relTime = (String) invocation.getOutput("RelTime");
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getRelTime() {
        return relTime;
    }
}
