package com.lannero.music.util;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.talnobex.appsdkdex.nativepot.NativePot;
import com.talnobex.appsdkdex.splash.WMSplashad;
import com.talnobex.common.WmAdListener;
import com.talnobex.common.WmNativeListener;

/**
 * The app's entry to the talnobex ad SDK: the splash ad and the native ads of the discover banner,
 * each for the ad slot (activity code) the server names, under the app's own token and sign.
 */
public class WMBannerImpl {
    private static final String APP_TOKEN = "YOUR_WM_APP_TOKEN";
    private static final String APP_SIGN = "YOUR_WM_APP_SIGN";

    public static WMSplashad createSplashad(Activity activity, ViewGroup container, String adslotId, WmAdListener listener) {
        return new WMSplashad(activity, APP_TOKEN, APP_SIGN, adslotId, container, listener);
    }

    /** The ads arrive in the listener's onNativepresent, or its onNativeFail. */
    public static void creatNativePot(Context context, String adslotId, WmNativeListener listener) {
        new NativePot((Activity) context, APP_TOKEN, APP_SIGN, adslotId, listener).onLoad();
    }
}
