// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.IBannerInterface): a loaded banner ad.
package com.talnobex.common;

import android.content.Context;

public interface IBannerInterface {
    void onLoad();

    void onShow(Context context);

    boolean isReady();

    void onReset();

    void onStop();

    void onDestroy();
}
