// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.INativePotParameter): what a native ad request gives the SDK.
package com.talnobex.common;

import android.app.Activity;

public interface INativePotParameter {
    void setImplement(INativePotInterface implement);

    Activity getNativePotAct();

    String getAppToken();

    String getAppSign();

    String getAdslotId();

    WmNativeListener getNativePotListener();
}
