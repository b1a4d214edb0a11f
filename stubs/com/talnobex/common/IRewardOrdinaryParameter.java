// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.IRewardOrdinaryParameter): what an ordinary rewarded video request gives the SDK.
package com.talnobex.common;

import android.app.Activity;
import android.view.ViewGroup;

public interface IRewardOrdinaryParameter {
    void setImplement(IRewardOrdinaryInterface implement);

    Activity getRewardOrdinaryAct();

    ViewGroup getRewardOrdinaryGroup();

    String getAppToken();

    String getAppSign();

    String getAdslotId();

    int getOrientation();

    String getUserId();

    WmRewardOrdinalListener getWmRewardOrdinalListener();
}
