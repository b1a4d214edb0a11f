// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.INativeExpressInterface): a loaded template (express) ad.
package com.talnobex.common;

import android.content.Context;

public interface INativeExpressInterface {
    void onLoad();

    void onShow(Context context);

    boolean isReady();

    void onDestroy();

    void startVideo();

    void stopVideo();

    void setVideoMute(boolean mute);
}
