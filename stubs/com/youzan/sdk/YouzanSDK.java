// Stand-in for the Youzan shop SDK (com.youzan.sdk.YouzanSDK): logging out drops the shop session,
// i.e. the web cookies it lives in.
package com.youzan.sdk;

import android.content.Context;
import android.webkit.CookieManager;

public class YouzanSDK {
    public static void userLogout(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
