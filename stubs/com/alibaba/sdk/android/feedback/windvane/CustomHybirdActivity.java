// Stand-in for Alibaba Baichuan feedback (com.alibaba.sdk.android.feedback.windvane.CustomHybirdActivity):
// the feedback page in a WebView. Its client runs, when a page finishes, the script it is handed in
// place of a URL, as the app's subclass uses it to restyle the page. The hosted feedback page is
// Alibaba's service: here the page is blank.
package com.alibaba.sdk.android.feedback.windvane;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomHybirdActivity extends Activity {
    protected WebView webview;
    protected WebViewClient webViewClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webview = new WebView(this);
        webview.getSettings().setJavaScriptEnabled(true);
        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (url != null && url.startsWith("javascript:")) {
                    view.loadUrl(url);
                }
            }
        };
        webview.setWebViewClient(webViewClient);
        setContentView(webview);
        webview.loadUrl("about:blank");
    }
}
