// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.InterstialParameter): what an interstitial request gives the SDK.
package com.talnobex.common;

import android.app.Activity;

public interface InterstialParameter {
    void setImplement(InterstitialInterface interstitialInterface);

    Activity getInterstialAct();

    String getAppToken();

    String getAppSign();

    String getAdslotId();

    AbsInterstitialADListener getInterstitialistener();
}
