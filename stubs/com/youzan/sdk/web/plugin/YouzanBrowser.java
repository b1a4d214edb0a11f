// Stand-in for the Youzan shop SDK (com.youzan.sdk.web.plugin.YouzanBrowser): a WebView for the shop's
// pages (the app's code gives it an android.webkit chrome client, so it is a platform WebView). Without
// a shop login, a page that has loaded asks for the user (AbsAuthEvent); sync(token) logs in and
// reloads. The page-side chooser and share events have no page here to raise them.
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;
import com.youzan.sdk.web.event.ShareDataEvent;

public class YouzanBrowser extends WebView implements YouzanClient {
    private AbsAuthEvent authEvent;
    private AbsChooserEvent chooserEvent;
    private AbsShareEvent shareEvent;
    private ShareDataEvent shareDataEvent;
    private YouzanToken token;

    public YouzanBrowser(Context context) {
        this(context, null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (token == null && authEvent != null) {
                    authEvent.call(YouzanBrowser.this, true);
                }
            }
        });
    }

    @Override
    public void subscribe(AbsAuthEvent event) {
        authEvent = event;
    }

    @Override
    public void subscribe(AbsChooserEvent event) {
        chooserEvent = event;
    }

    @Override
    public void subscribe(AbsShareEvent event) {
        shareEvent = event;
    }

    public void subscribe(ShareDataEvent event) {
        shareDataEvent = event;
    }

    @Override
    public void sync(YouzanToken token) {
        this.token = token;
        reload();
    }

    /** Goes back a page if it can; false when there is none. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** Whether an activity result is a file chosen for the page; no page here asks for one. */
    public boolean isReceiveFileForWebView(int requestCode, Intent data) {
        return false;
    }
}
