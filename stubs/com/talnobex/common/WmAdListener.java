// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.WmAdListener): the splash ad's events.
package com.talnobex.common;

public interface WmAdListener {
    void onWmAdDismissed();

    void onWmAdRequests();

    void onWmAdPresent();

    void onWmAdTick(long millisUntilFinished);

    void onWmAdfailed(String error);

    void onWmAdClick();
}
