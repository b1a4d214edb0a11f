// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.IRewordParameter): what a rewarded video request gives the SDK.
package com.talnobex.common;

import android.app.Activity;

public interface IRewordParameter {
    void setImplement(IRewordInterface implement);

    Activity getRewordAct();

    String getAppToken();

    String getAppSign();

    String getAdslotId();

    int getOrientation();

    String getUserId();

    WmRewardListener getRewardListener();
}
