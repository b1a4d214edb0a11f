// Stand-in for PlayerBase (com.kk.taurus.playerbase.assist.OnVideoViewEventHandler): receives the
// covers' events for a BaseVideoView; a retry request replays from the start.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.widget.BaseVideoView;

public class OnVideoViewEventHandler {
    public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
    }

    public void requestRetry(BaseVideoView assist, Bundle bundle) {
        assist.rePlay(0);
    }
}
