// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.WmRewardOrdinalListener): ordinary rewarded video events.
package com.talnobex.common;

public interface WmRewardOrdinalListener {
    void onAdError(String error);
}
