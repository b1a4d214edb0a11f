// Stand-in for the Youzan shop SDK (com.youzan.sdk.web.plugin.YouzanChromeClient): the shop view's
// chrome client (the app's code types it on android.webkit's WebView).
package com.youzan.sdk.web.plugin;

import android.webkit.WebChromeClient;

public class YouzanChromeClient extends WebChromeClient {
}
