// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.AbsInterstitialADListener): interstitial
// ad events.
package com.talnobex.common;

public abstract class AbsInterstitialADListener {
    public abstract void onNoAd(String error);
}
