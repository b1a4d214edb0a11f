// Stand-in for PlayerBase (com.kk.taurus.playerbase.event.OnPlayerEventListener): player events from
// BaseVideoView.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    int PLAYER_EVENT_ON_PREPARED = -99018;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = -99016;
    int PLAYER_EVENT_ON_ERROR = -88011;

    void onPlayerEvent(int eventCode, Bundle bundle);
}
