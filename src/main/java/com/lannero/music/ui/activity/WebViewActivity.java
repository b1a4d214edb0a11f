/*
 * Opens a web page inside the app with the Tencent X5 WebView and can share that page through
 * WeChat. The calling intent supplies the URL, title, optional thumbnail bitmap, share flag and
 * optional request headers. findViews reads them once the base class has set up the toolbar, then
 * configures the view and starts the load. Page progress drives a progress bar, and WeChat payment
 * links are handed to the system instead of being loaded. The share action opens a menu whose two
 * buttons call WxApiHelper.shareWebPage with scene 0 or 1.
 */
package com.lannero.music.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.WxApiHelper;
import com.lannero.music.ui.WechatShareMenu;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

public class WebViewActivity extends TranslucentStatusBarActivity {

    private WebView mWebView;
    private ProgressBar pb;
    private String referenceUrl = "";
    private Bitmap bitmap;
    private String title;
    /**
     * Extra request headers passed to the initial loadUrl call; when null, the URL is loaded
     * without them.
     */
    private HashMap<String, String> header;
    private boolean canShare;
    private TextView tv_toolbar_title;


    /**
     * The intent must carry extras, because getExtras() is used directly. Absent keys give null,
     * or false for canShare.
     */
    public void getIntentData() {
        Intent intent = getIntent();
        referenceUrl = intent.getExtras().getString("webUrl");
        title = intent.getExtras().getString("TITLE");
        bitmap = intent.getExtras().getParcelable("bitmap");
        canShare = intent.getExtras().getBoolean("canShare");
        header = (HashMap<String, String>) intent.getExtras().getSerializable("header");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void findViews() {
        super.findViews();   // 以后先调用 此类方法   toolbar才有了 不为null
        Log.e("webview", "findViews: ");
        // The intent data must be read before the menu, title and page load below, since all of
        // them depend on it.
        getIntentData();
        if (canShare)
            toolbar.inflateMenu(R.menu.menu_magazine);

        tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(title);

        pb = (ProgressBar) findViewById(R.id.pb);
        // Progress is reported as a percentage, so the bar's range is 0 to 100. At 100 the bar is
        // set to GONE, and nothing here shows it again for later pages.
        pb.setMax(100);
        mWebView = (WebView) findViewById(R.id.webView);
        initSettings();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
                pb.setProgress(i);
                if (i == 100) {
                    pb.setVisibility(View.GONE);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // URLs with the WeChat pay scheme are not loaded in the page. They go to whichever
                // app handles them through ACTION_VIEW, and this screen closes. Returning true
                // stops the WebView from loading the URL itself.
                if (s.startsWith("weixin://wap/pay?")) {
                    Intent pay = new Intent();
                    pay.setAction(Intent.ACTION_VIEW);
                    pay.setData(Uri.parse(s));
                    startActivity(pay);
                    finish();
                    return true;
                }
                // Every other URL gets the default handling of the X5 WebViewClient.
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

        });
        if (header != null)
            mWebView.loadUrl(referenceUrl, header);  // webView加载页面
        else
            mWebView.loadUrl(referenceUrl);
    }

    /**
     * Turns on JavaScript and DOM storage, fits wide pages to the screen width with zoom controls,
     * and lets the WebView keep form data and passwords.
     */
    private void initSettings() {
        WebSettings websetting = mWebView.getSettings();

        websetting.setPluginState(WebSettings.PluginState.ON);
        websetting.setJavaScriptEnabled(true);
        websetting.setBuiltInZoomControls(true);
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        websetting.setUseWideViewPort(true);
        websetting.setLoadWithOverviewMode(true);

        websetting.setSavePassword(true);
        websetting.setSaveFormData(true);
        websetting.setJavaScriptEnabled(true);
        websetting.setDomStorageEnabled(true);
    }

    @Override
    public void onStop() {
        // The page is paused whenever the screen is hidden; the WebView itself is released only
        // later, in onDestroy.
        mWebView.onPause();
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Resumes the page paused in onStop when the screen is shown again.
        mWebView.onResume();
    }

    @Override
    public void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Clears every view from the window's decor view before closing, which also detaches the
        // WebView ahead of its destroy call in onDestroy.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e("webview", "onCreateOptionsMenu: ");
        // The share item is added only when the intent set canShare.
        if (canShare)
            getMenuInflater().inflate(R.menu.menu_magazine, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case R.id.action_share:
                // The toolbar serves as the anchor view for the share menu.
                onShareClick(toolbar);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public void onShareClick(View v) {
        // Both WeChat checks must pass before the menu opens; otherwise a long toast gives the
        // reason and nothing is shared.
        if (!WxApiHelper.isWxInstalled()) {
            ToastHelper.getInstance().showLongToast("未安装微信...");
            return;
        }
        if (!WxApiHelper.isWxSupportAPI()) {
            ToastHelper.getInstance().showLongToast("你安装的微信版本不支持当前API...");
            return;
        }
        WechatShareMenu menu = new WechatShareMenu(this, WechatShareMenu.getLayoutView(this), v);
        // scene 0: share to a chat session
        menu.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null)
                    WxApiHelper.shareWebPage(0, referenceUrl, title, bitmap);
                else
                    WxApiHelper.shareWebPage(0, referenceUrl, title, null);
            }
        });
        // scene 1: share to the timeline
        menu.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null)
                    WxApiHelper.shareWebPage(1, referenceUrl, title, bitmap);
                else
                    WxApiHelper.shareWebPage(1, referenceUrl, title, null);
            }
        });
        menu.show();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }
}
