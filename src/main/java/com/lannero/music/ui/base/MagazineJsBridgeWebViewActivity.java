/*
 * Hosts a JsBridge WebView page with a progress bar and a toolbar title taken from the page.
 * onCreate wires a chrome client for progress and title, a bridge client that offers to hand pages
 * matching WEB_URL_JD to an external app through the Kepler SDK, a default bridge handler, and a
 * download listener. The download listener sends files either to DownloadService or to an
 * ACTION_VIEW intent. fileUrl is shared between the download listener and onActivityResult so a
 * download can be restarted after install permission is granted.
 */
package com.lannero.music.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.ui.activity.LoginWindowActivity;
import com.lannero.music.util.OtherAppHepler;
import com.lannero.music.util.download.DownloadManagerUtils;
import com.lannero.music.util.download.DownloadService;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.jd.kepler.res.ApkResources;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 *
 * 杂志详情音乐
 */
public abstract class MagazineJsBridgeWebViewActivity extends LoginWindowActivity {
   private static final String TAG = MagazineJsBridgeWebViewActivity.class.getSimpleName();
    protected BridgeWebView mWebView;
    protected String webTitle;
    private ProgressBar pb;
    protected TextView tv_toolbar_title;
    private static final int PERMISSION_UNKNOWN_APP = 100;
    /**
     * Last URL accepted for in-app download, kept so onActivityResult can restart it; null until
     * the first download.
     */
    private String fileUrl;

    @Override
    public void findViews() {
        super.findViews();
        pb = findViewById(R.id.pb);
        // Matches the 0 to 100 range that onProgressChanged reports.
        pb.setMax(100);
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        tv_toolbar_title= findViewById(R.id.tv_toolbar_title);
        toolbar.inflateMenu(R.menu.menu_magazine);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = (BridgeWebView)findViewById(R.id.webView);
        // Color 0 is fully transparent and the background alpha is zeroed too, so whatever is
        // behind the WebView shows through until the page paints.
        mWebView.setBackgroundColor(0);
        mWebView.getBackground().setAlpha(0);
        // Settings are applied before any client is attached or page loaded; JavaScript must be on
        // for the bridge to work.
        initSettings();
        mWebView.setWebViewClient(new MyWebViewClient(mWebView));
        // Receives bridge messages that the page sends without a registered handler name.
        mWebView.setDefaultHandler(new myHadlerCallBack());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                pb.setProgress(i);
                // The bar is hidden once loading reaches 100.
                if (i == 100) {
                    pb.setVisibility(View.GONE);
                }
            }
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The raw title is always kept in webTitle, even when the toolbar is not updated.
                webTitle = s;
                if(!s.startsWith("www") && tv_toolbar_title != null){
                    tv_toolbar_title.setText(s.trim());
                }
            }
        });
        mWebView.setDownloadListener(((url, s, s1, s2, l) -> {
            // When DownloadManagerUtils allows it, the file is fetched in-app by DownloadService;
            // otherwise the URL goes to whatever app handles ACTION_VIEW, such as a browser.
            if(DownloadManagerUtils.canDownload(this)) {
                fileUrl = url;
                startDownload(url);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }));
        // Created on the main thread, so openJDApp can post SDK results back to the UI thread
        // through it.
        mHandler = new Handler();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This compares requestCode with PERMISSION_UNKNOWN_APP. On API 26 and
        // above the download is retried only once installs from this app are allowed.
        if(requestCode == PERMISSION_UNKNOWN_APP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(getPackageManager().canRequestPackageInstalls()) {
                    startDownload(fileUrl);
                }
            }
        }
    }

    /**
     * Hands the URL to DownloadService under the "file_url" extra; the service does the transfer.
     */
    private void startDownload(String url) {
        Intent intent = new Intent(MagazineJsBridgeWebViewActivity.this, DownloadService.class);
        intent.putExtra("file_url", url);
        startService(intent);
    }

    private void initSettings() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setPluginState(WebSettings.PluginState.ON);
        //设置是否允许webview使用缩放的功能
        webSetting.setBuiltInZoomControls(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSaveFormData(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            // Lets media in the page start playing without a tap.
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * Default bridge handler: it shows a short toast only when the page supplied a callback, and
     * it never calls that callback, so the page gets no reply.
     */
    class myHadlerCallBack extends DefaultHandler {
        @Override
        public void handler(String s, CallBackFunction callBackFunction) {
            if(callBackFunction!=null) {
                ToastHelper.getInstance().showShortToast("...");
            }
        }
    }

    /**
     * Bridge-aware client; calling super in onPageFinished keeps the JsBridge setup that the base
     * client runs on page load.
     */
    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Runs on every finished page and tints the element with id 'logo'.
            webView.loadUrl("javascript:document.getElementById('logo').style.background=\"#FFCC80\"");
            Log.i(TAG,"url = "+s);
            // The match is a plain substring test on the whole URL. Because jdDialog is never
            // cleared, the prompt appears at most once per client, which is once per activity.
            if(s.contains(WEB_URL_JD) && jdDialog == null) {
                jdDialog = new AlertDialog.Builder(MagazineJsBridgeWebViewActivity.this)
                        .setMessage("是否在京东商城打开？")
                        .setPositiveButton("是", (iface, i) -> {
                            // Yes hands the current page URL to openJDApp; No only dismisses, and
                            // the page stays in this WebView.
                            openJDApp(s);
                        })
                        .setNegativeButton("否", (iface, i) -> {
                            iface.dismiss();
                        })
                        .show();
            }
        }

        private AlertDialog jdDialog;

        /**
         * Path without the SDK: opens the external app only when its package is installed, then
         * finishes this activity; otherwise it shows a not-installed toast.
         */
        @Deprecated
        public void openJD(String url) {
            if (OtherAppHepler.checkPackage(MagazineJsBridgeWebViewActivity.this, PACKAGE_NAME_JD)) {
                OtherAppHepler.openJDApp(MagazineJsBridgeWebViewActivity.this, url);
                finish();
            } else {
                ToastHelper.getInstance().showShortToast("未安装京东App");
            }
        }

        /**
         * The callback and attach parameter are built on first use and reused for later calls.
         */
        private void openJDApp(String url) {
            if(mOpenAppAction == null) {
                mOpenAppAction = (code, url1) -> {
                    // Results are posted through mHandler so toasts run on the main thread; codes
                    // 3, 4, 2 and -1100 each get their own toast, and any other code shows
                    // nothing.
                    mHandler.post(() -> {
                        if (code == 3) {
                            ToastHelper.getInstance().showShortToast("您未安装京东app，你可以手动打开以下链接地址：" + url1 + " ,code=" + code);
                        } else if (code == 4) {
                            ToastHelper.getInstance().showShortToast("url不在白名单，你可以手动打开以下链接地址：" + url1 + " ,code=" + code);
                        } else if(code == 2) {
                            ToastHelper.getInstance().showShortToast("呼起协议异常 ,code=" + code);
                        } else if(code == -1100) {
                            ToastHelper.getInstance().showShortToast(ApkResources.getSingleton().getString("kepler_check_net") + " ,code=" + code + " ,url=" + url1);
                        }
                    });
                };
            }
            if (mKeplerAttachParameter == null) {
                mKeplerAttachParameter = new KeplerAttachParameter();
            }
            KeplerApiManager.getWebViewService().openAppWebViewPage(MagazineJsBridgeWebViewActivity.this, url, mKeplerAttachParameter, mOpenAppAction);
        }


    }

    private Handler mHandler;
    private KeplerAttachParameter mKeplerAttachParameter;
    private OpenAppAction mOpenAppAction;
    private static String PACKAGE_NAME_JD = "com.jingdong.app.mall";  //京东包名
    /**
     * Substring searched for in finished page URLs.
     */
    private static String WEB_URL_JD = "jd.com";

    @Override
    public void onDestroy() {
        // Releases the WebView before the base class teardown runs.
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * 关闭前先移除窗口中的所有视图
     */
    @Override
    public void finish() {
        ((ViewGroup)this.getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    /**
     * This layout must provide the pb and webView ids, which findViews and onCreate use without
     * null checks.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_magazine_js_bridge_web_view;
    }
}
