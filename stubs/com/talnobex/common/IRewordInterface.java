// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.IRewordInterface): a loaded rewarded video ad.
package com.talnobex.common;

import android.content.Context;

public interface IRewordInterface {
    void onDestroy();

    void onLoad();

    void onShow(Context context);

    boolean isReady();
}
