// Stand-in for JD's Kepler SDK (com.kepler.jd.login.KeplerApiManager): opening a JD page in the JD app.
// The JD app isn't installed here, so every call answers code 3 (not installed) with the URL, from a
// background thread as the SDK does.
package com.kepler.jd.login;

import android.content.Context;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    public static final int NOT_INSTALLED = 3;
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        new Thread(() -> action.onStatus(NOT_INSTALLED, url), "kepler").start();
    }
}
