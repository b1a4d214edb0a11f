// Stand-in for PlayerBase (com.kk.taurus.playerbase.receiver.OnReceiverEventListener): where a cover's
// events go (BaseVideoView hands them to its event handler).
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface OnReceiverEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
