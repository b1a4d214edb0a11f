/*
 * Hosts a bridged web page for buying either the VIP streaming plan or the download add-on, chosen
 * by a boolean intent extra. findViews reads the extra, configures the web view, then fetches the
 * matching product data as a string. On success it parses that data into the plan bean, loads the
 * page, pushes the raw JSON to the page through the bridge, and registers a handler that the page
 * calls with a product id. That handler finds the product in the parsed list and opens the payment
 * popup for it. finish and onDestroy tear down the web view.
 */
package com.lannero.music.ui.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.streammealinfo.DownloadMealInfo;
import com.lannero.music.bean.streammealinfo.DownloadSet;
import com.lannero.music.bean.streammealinfo.NewStreamMealInfo;
import com.lannero.music.bean.streammealinfo.StreamMealInfo;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.popwindow.PayWayPopupWindow;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.AbstractMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心的各种webview容器
 */
public class VipWebViewActivity extends TranslucentStatusBarActivity {

    private static final String TAG = VipWebViewActivity.class.getSimpleName();
    private BridgeWebView mWebView;
    private ProgressBar pb;
    /**
     * True selects the VIP page and data, false the add-on. getIntentData overwrites it before
     * findViews branches on it.
     */
    private boolean VipOrZengliangbao = true;

    private String vipUrl = "https://www.vendor.example/activity/ios/vip/index.html";
    private String zengliagbaoUrl = "https://www.vendor.example/activity/ios/vip/index1.html";
    private String dataUrl; //用来加载vip数据
    /**
     * Page URL loaded only after the data request succeeds.
     */
    private String referenceUrl;
    public static final String VIP_OR_ZENGLIANGBAO = "VipOrZengliangbao";
    private String title;
    private TextView tv_toolbar_title;

    @Override
    public void findViews() {
        super.findViews();
        // Must run before the branch below, since the extra decides which page and endpoint are
        // used.
        getIntentData();
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(title);
        toolbar.inflateMenu(R.menu.menu_magazine);
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setMax(100);
        mWebView = (BridgeWebView) findViewById(R.id.webView);
        // Transparent background, so the activity's own background shows while the page is
        // loading.
        mWebView.setBackgroundColor(0);
        mWebView.getBackground().setAlpha(0);
        initSettings();
        mWebView.setWebViewClient(new MyWebViewClient(mWebView));
        // Receives bridge messages the page sends without naming a handler.
        mWebView.setDefaultHandler(new myHadlerCallBack());
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
            }
        });

        if (VipOrZengliangbao) {
            //vip缓存url
            referenceUrl = vipUrl;
            dataUrl = HttpHelper.getVipUrl();
            Log.e(TAG, "findViews: "+dataUrl );
            //加载vip数据
            OkHttpClientManager.stringGetRequest(dataUrl, "getVip", new OkHttpClientManager.StringResultCallBack() {
                @Override
                public void onError(Call call, Exception e, int code) {

                }

                @Override
                public void onResponse(Call call, String s) {
                    // The page is loaded only after the data arrives. onError does nothing, so a
                    // failed request leaves the web view without a page.
                    final NewStreamMealInfo newMonthlyProductSet = new Gson().fromJson(s, NewStreamMealInfo.class);
                    mWebView.loadUrl(referenceUrl);
                    // Sends the raw response text to the page's handler; the page's reply is shown
                    // as a toast.
                    mWebView.callHandler("testJavascriptHandler", s, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            ToastHelper.getInstance().showShortToast("testJavascriptHandler" + data);
                        }
                    });
                    // The page calls back with JSON holding a productid string. The loop keeps the
                    // last product whose id matches, and info stays null when none does. A
                    // JSONException, such as a missing productid key, is caught and only printed.
                    mWebView.registerHandler("testObjcCallback", new BridgeHandler() {
                        @Override
                        public void handler(String data, CallBackFunction function) {
                            try {
                                JSONObject jsonObj = new JSONObject(data);
                                long productid = Long.parseLong(jsonObj.getString("productid"));
                                StreamMealInfo info = null;
                                for (StreamMealInfo i : newMonthlyProductSet.getNewMonthlySet()) {
                                    if (i.getProductid() == productid) {
                                        info = i;
                                    }
                                }
                                new PayWayPopupWindow(mWebView, activity, info).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            },new AbstractMap.SimpleEntry("channel", "new_android"));

        } else {
            // Add-on branch: same flow, but the response is parsed as DownloadMealInfo and
            // products are matched in its download set.
            referenceUrl = zengliagbaoUrl;
            dataUrl = HttpHelper.getZengliangbaoUrl();
            Log.e(TAG, "findViews: "+dataUrl );
            OkHttpClientManager.stringGetRequest(dataUrl, "getVip", new OkHttpClientManager.StringResultCallBack() {
                @Override
                public void onError(Call call, Exception e, int code) {

                }

                @Override
                public void onResponse(Call call, String s) {
                    final DownloadMealInfo downloadMealInfo = new Gson().fromJson(s, DownloadMealInfo.class);
                    mWebView.loadUrl(referenceUrl);
                    mWebView.callHandler("testJavascriptHandler", s, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            ToastHelper.getInstance().showShortToast("testJavascriptHandler" + data);
                        }
                    });
                    mWebView.registerHandler("testObjcCallback", new BridgeHandler() {
                        @Override
                        public void handler(String data, CallBackFunction function) {
                            try {
                                JSONObject jsonObj = new JSONObject(data);
                                long productid = Long.parseLong(jsonObj.getString("productid"));
                                DownloadSet info = null;
                                for (DownloadSet i : downloadMealInfo.getDownloadSet()) {
                                    if (i.getProductid() == productid) {
                                        info = i;
                                    }
                                }
                                new PayWayPopupWindow(mWebView, activity, info).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            },new AbstractMap.SimpleEntry("channel", "new_android"));
        }
    }

    private void getIntentData() {
        // Defaults to the VIP page when the extra is absent.
        VipOrZengliangbao = getIntent().getBooleanExtra(VIP_OR_ZENGLIANGBAO, true);
    }

    private void initSettings() {
        // JavaScript and DOM storage are enabled for the bridge page. The cache is bypassed, so
        // each load goes to the network. Wide viewport with overview mode fits the page to the
        // screen width.
        WebSettings settings = mWebView.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(settings.LOAD_NO_CACHE);//设置不从缓存中获取数据
        settings.setDomStorageEnabled(true);//开启dom storage API 功能
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the superclass teardown runs.
        mWebView.destroy();
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
    }

    /**
     * Removes every view from the window's decor before finishing, so the web view is detached
     * from the screen first.
     */
    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    /**
     * Fallback for bridge messages with no named handler. It never replies and only shows a toast
     * when the page supplied a callback.
     */
    class myHadlerCallBack extends DefaultHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (function != null) {
                ToastHelper.getInstance().showShortToast("...");
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_web_view;
    }

    /**
     * Adds nothing to BridgeWebViewClient, which the bridge relies on to deliver page messages to
     * the registered handlers.
     */
    class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }
    }

}
