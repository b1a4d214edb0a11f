// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.INativeExpressParameter): what a template ad request gives the SDK.
package com.talnobex.common;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

public interface INativeExpressParameter {
    void setImplement(INativeExpressInterface nativeExpressInterface);

    Activity getNativeExpressAct();

    String getAppToken();

    String getAppSign();

    String getAdslotId();

    ViewGroup getNativeExpressViewGroup();

    Map getMapBackdrop();

    WmTemplateAdListener getNativeExpressListener();
}
