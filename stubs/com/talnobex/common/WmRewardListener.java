// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.WmRewardListener): rewarded video events.
package com.talnobex.common;

public interface WmRewardListener {
    void onAdError(String error);
}
