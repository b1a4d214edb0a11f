/*
 * Hosts a JS-bridge web page and turns calls from its scripts into native actions: playing a song,
 * opening album, wallet, VIP, mini-program or nested web pages, paying for goods, sharing and
 * confirming a QR-code TV login. onCreate reads the launch extras and registers two receivers,
 * then load opens the url, pushes user info to the page and registers the getToken,
 * refreshPrevious and mobileJsApi handlers. When the page asks for a token, it is fetched over
 * HTTP and sent back through the page's pushToken handler. A refreshPrevious call broadcasts a url
 * locally, and any open instance showing that url reloads and pushes user data again. A
 * login-success broadcast resumes a QR-code login that had to wait until the user signed in.
 */
package com.lannero.music.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.app.Status;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.js.CallLocalParam;
import com.lannero.music.bean.js.UserInfo;
import com.lannero.music.bean.online.CommonResult;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.bean.online.Token;
import com.lannero.music.bean.streammealinfo.StreamMealInfo;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.PackageHelper;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.WxApiHelper;
import com.lannero.music.helper.WxShareHelper;
import com.lannero.music.helper.YZHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.helper.image.WxLoginProgressDialog;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.base.MagazineJsBridgeWebViewActivity;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.ui.popwindow.PayWayPopupWindow;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The TYPE_ constants are the type codes the page sends in a mobileJsApi call; each selects one
 * branch of that handler.
 */
public class MagazineWebViewActivity extends MagazineJsBridgeWebViewActivity {
    private static final int SDK_PAY_FLAG = 1;
    private static final String TAG = "MagazineWebViewActivity";
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_GOODS = 5;
    public static final int TYPE_HIBI = 6;
    public static final int TYPE_MINI_PROGRAM = 9;
    public static final int TYPE_NEXT_WEBVIEW_ACTIVITY = 11;
    public static final int TYPE_RECOMMAND = 10;
    public static final int TYPE_SCAN_QR_CODE_LOGIN = 13;
    public static final int TYPE_SHARE_WEB_PAGE = 12;
    public static final int TYPE_SINGLE_SONG = 4;
    public static final int TYPE_SUBJECT = 2;
    public static final int TYPE_URL = 3;
    public static final int TYPE_VIP = 7;
    public static final int TYPE_VIP_INFO = 8;

    /**
     * Share thumbnail from the launch extras, handed to the share helper together with the page
     * url and title.
     */
    private Bitmap bitmap;
    private boolean canShare;
    /**
     * Set when a QR-code login was requested while logged out, so the login-success receiver knows
     * to run qrCodeLogin.
     */
    private boolean isNeedQrCodeLogin;
    private LocalBroadcastManager localBroadcastManager;
    private boolean needToken;
    private String title;
    /**
     * Auth value from the latest token response; stays empty until a getToken request has been
     * answered.
     */
    private String token = "";
    private String url;
    /**
     * Read in both getLayoutId and getIntentData; true picks the toolbar layout and leaves the
     * share menu out.
     */
    private boolean withToolbar;

    /**
     * ******************************************* broadcastReceiver *******************************************
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.lannero.music.receiver.refresh_webpage":
                    // Only an instance whose loaded url equals the broadcast url reacts, so every
                    // open page showing that url reloads, including the sender if its own url
                    // matches.
                    if (intent.getStringExtra("url").equals(url)) {
                        // The reloaded page gets user data again after a fixed one-second delay on
                        // the main thread; the delay does not wait for the reload to finish.
                        mWebView.reload();

                        // 延迟1秒后再推送数据给js
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pushDataToJs();
                            }
                        },1000);
                    }
                    break;
            }
        }
    };

    /**
     * 广播：登录成功
     */
    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action){
                case "com.lannero.music.login.success":
                    // 处理需要扫码登录的逻辑
                    if (isNeedQrCodeLogin){
                        // Runs only when a type 13 call had found the user logged out; this
                        // receiver is registered through the context, not the local manager.
                        qrCodeLogin();
                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册广播接收器，在特定情况需要刷新webpage
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The refresh receiver uses the in-process local manager, the same one the refreshPrevious
        // handler sends through.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lannero.music.receiver.refresh_webpage");
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lannero.music.login.success");
        // Registered through the context, so onDestroy has to remove it with unregisterReceiver
        // rather than the local manager.
        registerReceiver(mLoginReceiver, filter);

        // Extras must be read before load, because load opens the url field.
        getIntentData();
        load();

        // Falls back to the launch TITLE when the page title is null, starts with www, or is empty
        // while a TITLE exists; e.g. webTitle "" with TITLE "Issue 3" gives "Issue 3", and a null
        // webTitle becomes TITLE even if that is null too.
        if (webTitle == null || webTitle.startsWith("www") || (webTitle.isEmpty() && title != null)) {
            webTitle = title;
        }
    }

    /** * 加载动态Token * */private void loadToken() {
        // Answers the page's getToken call asynchronously: the reply does not go through the
        // handler's callback but through the page's pushToken handler, as the whole Token in JSON,
        // after its auth value is stored. On error nothing is pushed.
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getGetTokenUrl(), "getToken", new OkHttpClientManager.GsonResultCallback<Token>() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
            }

            @Override
            public void onResponse(Call call, Token token) {
                MagazineWebViewActivity.this.token = token.getAuth();
                mWebView.callHandler("pushToken", new Gson().toJson(token), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Reads the extra itself instead of relying on getIntentData, so the choice does not
        // depend on call order; the launching intent must carry extras, since getExtras is
        // dereferenced directly.
        withToolbar = getIntent().getExtras().getBoolean("withToolbar");
        if (withToolbar) {
            return R.layout.activity_js_bridge_web_view;
        } else {
            return super.getLayoutId();
        }
    }

    protected void getIntentData() {
        Intent intent = getIntent();
        // webUrl is read with getStringExtra and the rest through getExtras; every boolean that is
        // missing defaults to false.
        url = intent.getStringExtra("webUrl");
        title = intent.getExtras().getString("TITLE");
        bitmap = intent.getExtras().getParcelable("bitmap");
        canShare = intent.getExtras().getBoolean("canShare");
        withToolbar = intent.getExtras().getBoolean("withToolbar");
        needToken = intent.getExtras().getBoolean("needToken");
    }

    /**
     * Builds a UserInfo from the api key, a fixed 0.0, isVip mapped to 1 or 0, the app version
     * code, the platform tag new_android, and the stored avatar and nickname, then sends it as
     * JSON to the page's pushDataToJs handler. A nickname or avatar that was never stored is sent
     * as an empty string.
     */
    public void pushDataToJs() {
        String nickname = DataManager.getInstance().getString("nickname", "");
        String avatar = DataManager.getInstance().getString("headimgurl", "");

        UserInfo userInfo = new UserInfo(HttpHelper.getApikey(), 0.0f, DataManager.getInstance().getBoolean("isVip", false) ? 1 : 0, PackageHelper.getVersionCode(AppContext.getMyContext()), "new_android", avatar, nickname);
        String json = new Gson().toJson(userInfo);
        mWebView.callHandler("pushDataToJs", json, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Called once from onCreate after the extras are read. loadUrl only starts loading, so the
     * first data push can reach the page before it has finished loading; the refresh path pushes
     * again later.
     */
    private void load() {
        mWebView.loadUrl(url);

        pushDataToJs();
        mWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                loadToken();
            }
        });
        // Lets the page tell other open pages to reload: it reads url from the JSON payload and
        // broadcasts it locally. If parsing fails, the broadcast still goes out with an empty url,
        // which matches only an instance whose url is the empty string.
        mWebView.registerHandler("refreshPrevious", (data, function) -> {
            Intent intent = new Intent("com.lannero.music.receiver.refresh_webpage");
            String url1 = "";
            try {
                url1 = new JSONObject(data).getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("url", url1);

            android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        });
        mWebView.registerHandler("mobileJsApi", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The payload's type selects the action, and unknown types do nothing; ID arrives
                // as a string and is parsed with Long.parseLong in the song, album, subject and
                // goods cases.
                CallLocalParam param = new Gson().fromJson(data, CallLocalParam.class);
                switch (param.getType()) {
                    case TYPE_SINGLE_SONG:
                        // Playback starts even when the detail request fails; see
                        // getMusicDetailAndPlay.
                        getMusicDetailAndPlay(Long.parseLong(param.getID()));
                        break;
                    case TYPE_ALBUM:
                        UIHelper.startAlbumDetailActivity(MagazineWebViewActivity.this.activity, Long.parseLong(param.getID()));
                        break;
                    case TYPE_SUBJECT:
                        // Same detail screen as an album, with the extra true argument.
                        UIHelper.startAlbumDetailActivity(MagazineWebViewActivity.this.activity, Long.parseLong(param.getID()), true);
                        break;
                    case TYPE_URL:
                        // 在这里单独区分主页和其他Webview
                        if (param.getID().equals("home")) {
                            // 首页
                            YZHelper.registerYouzanUserForWeb(MagazineWebViewActivity.this.activity, null);
                        } else {
                            // Any ID other than home is passed on unchanged, while home becomes
                            // null above.
                            YZHelper.registerYouzanUserForWeb(MagazineWebViewActivity.this.activity, param.getID());
                        }
                        break;
                    case TYPE_GOODS:
                        if (Status.hasLogined()) {
                            // ID is parsed as a long and ext as a float; e.g. ID "12" and ext
                            // "9.9" give StreamMealInfo(12, 9.9f, null), shown in a pay-way popup
                            // anchored to the web view.
                            StreamMealInfo streamMealInfo = new StreamMealInfo(Long.valueOf(Long.parseLong(param.getID())), Float.parseFloat(param.getExt()), null);
                            PayWayPopupWindow payWayPopupWindow = new PayWayPopupWindow(mWebView, MagazineWebViewActivity.this, streamMealInfo);
                            payWayPopupWindow.show();
                        } else {
                            // When logged out, the pay popup is not shown and the login popup
                            // appears instead; nothing is kept for goods, so the page has to send
                            // the call again after login.
                            WxLoginProgressDialog wxLoginProgressDialog = new WxLoginProgressDialog(activity);
                            loginPopupWindow = new LoginPopupWindow(activity, toolbar, wxLoginProgressDialog);
                            loginPopupWindow.show();
                        }
                        break;
                    case TYPE_HIBI:
                        UIHelper.startWalletRechargeActivity(MagazineWebViewActivity.this, -1.0f);
                        break;
                    case TYPE_VIP:
                        // 开通会员
                        UIHelper.startVipWebViewActivity(MagazineWebViewActivity.this, true);
                        break;
                    case TYPE_VIP_INFO:
                        // 充值会员兑换码
                        UIHelper.startVIPInfoActivity(MagazineWebViewActivity.this);
                        break;
                    case TYPE_MINI_PROGRAM:
                        // 打开微信小程序
                        if (MagazineWebViewActivity.this.isWeChatSupport() <0){
                            // Stops here when isWeChatSupport reports a negative value.
                            return;
                        }
                        // cUrl is split into host and path plus query; e.g. host app, path
                        // /pages/a and query id=5 call launchMiniProgram with app and
                        // /pages/a?id=5, and without a query only the path is sent.
                        Uri uri = Uri.parse(param.getcUrl());
                        WxApiHelper.launchMiniProgram(uri.getHost(), uri.getPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery()));
                        break;
                    case TYPE_RECOMMAND:
                        // 跳转到推荐页面
                        Intent intent = new Intent(MagazineWebViewActivity.this, Main2Activity.class);
                        intent.putExtra("toRecommandPage", true);
                        startActivity(intent);
                        // finish takes this page off the back stack once the main screen with the
                        // recommend flag has been started.
                        finish();
                        break;
                    case TYPE_NEXT_WEBVIEW_ACTIVITY:
                        // Opens cUrl in a new instance of this activity, passing null for the next
                        // two arguments and the flags false, true, true.
                        UIHelper.startMagazineWebViewActivity(MagazineWebViewActivity.this, param.getcUrl(), null, null, false, true, true);
                        break;
                    case TYPE_SHARE_WEB_PAGE:
                        // Shares cUrl with no bitmap, passing ID and ext as the remaining text
                        // arguments.
                        WxShareHelper.shareWebPage(mWebView, MagazineWebViewActivity.this, param.getcUrl(), null, param.getID(), param.getExt());

                        break;
                    case TYPE_SCAN_QR_CODE_LOGIN:
                        if (Status.hasLogined()){
                            // 已经登录，直接调用扫码登录
                            qrCodeLogin();
                        }else{
                            WxLoginProgressDialog wxLoginProgressDialog = new WxLoginProgressDialog(activity);
                            loginPopupWindow = new LoginPopupWindow(activity, toolbar, wxLoginProgressDialog);
                            loginPopupWindow.show();

                            // Remembered so that mLoginReceiver calls qrCodeLogin once the
                            // login-success broadcast arrives.
                            isNeedQrCodeLogin = true;
                        }
                        break;
                }
            }
        });
    }

    /**
     * Confirms a TV login for the identifier extra of the launch intent; result 0 closes this
     * page, while any other result or a request error shows the same retry toast and keeps the
     * page open.
     */
    private void qrCodeLogin(){
        final String identifier = getIntent().getStringExtra("identifier");
        OkHttpClientManager.gsonDFPostRequest(HttpHelper.getQrCodeLoginUrl(), "qrCodeLogin", Config.getQrCodeLoginParams(identifier), new OkHttpClientManager.GsonResultCallback<CommonResult>() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                ToastHelper.getInstance().showShortToast("TV登录失败，请重试");
            }

            @Override
            public void onResponse(Call call, CommonResult response) {
                if (response.getResult() == 0) {
                    finish();
                } else {
                    ToastHelper.getInstance().showShortToast("TV登录失败，请重试");
                }
            }
        });
    }

    /**
     * Builds a one-item playlist for the song, holding the detail data on success or only the id
     * on error, so playback is attempted in both cases.
     */
    private void getMusicDetailAndPlay(long id) {
        final List<AbstractMusic> musicList = new ArrayList<>();
        OkHttpClientManager.getInstance();
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getMusicDetailUri(String.valueOf(id)), "getmusicdetial" + id, new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                musicList.add(new RMusic(id));
                playMusic(musicList);
            }

            @Override
            public void onResponse(Call call, MusicDetail response) {
                musicList.add(new RMusic(response));
                playMusic(musicList);
            }
        });
    }

    /**
     * Replaces the player's playlist, starts the play service, then opens the player screen with
     * the jumpFromOther tag.
     */
    private void playMusic(List<AbstractMusic> musicList) {
        OnlinePlayer.getInstance().setPlaylist(musicList);
        OnlinePlayer.getInstance().startPlayService();
        UIHelper.startPlayerActivity(activity, "jumpFromOther");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item is added only when the toolbar layout was not requested.
        if (!withToolbar) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_magazine_webview, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Shares the launch url and bitmap together with the page title resolved in onCreate.
            WxShareHelper.shareWebPage(toolbar, this, url, bitmap, webTitle, null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history and only closes the activity when there is none
        // left.
        if (!mWebView.canGoBack()) {
            finish();
        } else {
            mWebView.goBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each receiver is removed with the same mechanism that registered it in onCreate.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);

        unregisterReceiver(mLoginReceiver);
    }
}
