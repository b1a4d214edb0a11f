// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.IBannerParameter): what a banner request gives the SDK; the SDK hands back the banner through setImplement.
package com.talnobex.common;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

public interface IBannerParameter {
    void setImplement(IBannerInterface banner);

    String getAppToken();

    String getAppSign();

    String getAdslotId();

    int getAnimationType();

    ViewGroup getBannerViewGroup();

    Activity getBannerAct();

    Map getMapBackdrop();

    WmBannerListener getBannerListener();
}
