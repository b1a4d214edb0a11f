// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.IRewardOrdinaryInterface): a loaded ordinary rewarded video ad.
package com.talnobex.common;

import android.content.Context;

public interface IRewardOrdinaryInterface {
    void onLoad();

    void onShow(Context context);

    boolean isReady();

    void onDestroy();
}
