// Stand-in for the talnobex (WM) ad SDK (com.talnobex.appsdkdex.splash.WMSplashad): the splash ad. It
// shows the placeholder ad in the container for three seconds, ticking each second, then is dismissed;
// tapping it is a click.
package com.talnobex.appsdkdex.splash;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.talnobex.appsdkdex.AdLoaderFactory;
import com.talnobex.common.WmAdListener;

public class WMSplashad {
    private static final long SHOW_MS = 3000;
    private final CountDownTimer timer;

    public WMSplashad(Activity activity, String appToken, String appSign, String adslotId, ViewGroup container, WmAdListener listener) {
        listener.onWmAdRequests();
        View ad = AdLoaderFactory.placeholderView(activity);
        ad.setOnClickListener(v -> listener.onWmAdClick());
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onWmAdPresent();
        timer = new CountDownTimer(SHOW_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onWmAdTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onWmAdDismissed();
            }
        }.start();
    }

    public void wmSplashOnDestroy() {
        timer.cancel();
    }
}
