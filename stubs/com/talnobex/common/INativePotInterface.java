// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.INativePotInterface): a native (flow) ad slot; onLoad asks for its ads.
package com.talnobex.common;

import android.content.Context;

public interface INativePotInterface {
    void onLoad();

    void onShow(Context context);

    boolean isReady();
}
