// Stand-in for PlayerBase (com.kk.taurus.playerbase.assist.OnVideoViewEventHandler): receives the
// covers' events for a BaseVideoView: a pause request (-66001) pauses it, a resume request (-66003)
// resumes it, and a retry request replays from the start.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.widget.BaseVideoView;

public class OnVideoViewEventHandler {
    public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
        if (eventCode == -66001) assist.pause();
        if (eventCode == -66003) assist.resume();
    }

    public void requestRetry(BaseVideoView assist, Bundle bundle) {
        assist.rePlay(0);
    }
}
