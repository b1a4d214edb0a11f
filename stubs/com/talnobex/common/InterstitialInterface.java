// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.InterstitialInterface): a loaded interstitial ad.
package com.talnobex.common;

import android.content.Context;

public interface InterstitialInterface {
    boolean isReady();

    void showAd(Context context);

    void closeAd();

    void LoadAd();

    void destroyAd();
}
