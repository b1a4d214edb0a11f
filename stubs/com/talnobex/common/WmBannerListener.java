// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.WmBannerListener): banner ad events.
package com.talnobex.common;

public interface WmBannerListener {
    void noAd(String error);
}
