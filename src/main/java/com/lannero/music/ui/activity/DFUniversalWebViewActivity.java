/*
 * Shows a web page that can call back into the app, and gives it user data and native actions. It
 * reads the URL, title, share image and share flag from the launching intent, then loads the page.
 * It pushes the API key, VIP state and app version code to the page and registers a "mobileJsApi"
 * handler. That handler dispatches on a numeric type to open albums, playlists, the shop, payment
 * or login, recharge or VIP screens, or to play one song. The options menu offers WeChat sharing
 * of the same URL and title only when the intent allowed it.
 */
package com.lannero.music.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.app.Status;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.js.CallLocalParam;
import com.lannero.music.bean.js.UserInfo;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.bean.streammealinfo.StreamMealInfo;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.PackageHelper;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.WxApiHelper;
import com.lannero.music.helper.YZHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.helper.image.WxLoginProgressDialog;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.WechatShareMenu;
import com.lannero.music.ui.base.JsBridgeWebViewActivity;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.ui.popwindow.PayWayPopupWindow;
import com.lannero.music.util.DataManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 带登陆的通用Webview
 */

public class DFUniversalWebViewActivity extends JsBridgeWebViewActivity {

    /**
     * Type codes sent by the page inside CallLocalParam; the "mobileJsApi" handler switches on
     * these values, so they must match what the page sends.
     */
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_SUBJECT = 2;
    public static final int TYPE_URL = 3;
    public static final int TYPE_SINGLE_SONG = 4;
    public static final int TYPE_GOODS = 5;
    public static final int TYPE_HIBI = 6;
    public static final int TYPE_VIP = 7;
    public static final int TYPE_VIP_INFO = 8;
    /**
     * Read from the intent extra "canShare" (false when absent); onCreateOptionsMenu shows the
     * share menu only when it is true.
     */
    private boolean canShare;

    /**
     * May be null when the intent carries no image; the share listeners also skip it once recycled
     * and send null instead.
     */
    private Bitmap bitmap;//分享图
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();

        load();
        if(webTitle==null || webTitle.startsWith("www")|| (webTitle.isEmpty() && title != null)){
            webTitle = title;
        }
        tv_toolbar_title.setText(webTitle);
    }

    /**
     * The launching intent must carry extras, because getExtras() is dereferenced directly; the
     * "webUrl" extra is read through getStringExtra and is null if missing.
     */
    protected void getIntentData(){
        Intent intent = getIntent();
        url = intent.getStringExtra("webUrl");
        title = intent.getExtras().getString("TITLE");
        bitmap = intent.getExtras().getParcelable("bitmap");
        canShare = intent.getExtras().getBoolean("canShare");

    }
    private void load() {
        mWebView.loadUrl(url);

        // The VIP flag is the stored "isVip" boolean, sent as 1 or 0, and defaults to 0 when never
        // stored.
        UserInfo userInfo = new UserInfo(HttpHelper.getApikey(), 0.0f, DataManager.getInstance().getBoolean("isVip", false) ? 1 : 0, PackageHelper.getVersionCode(AppContext.getMyContext()));

        String userInfoJson = new Gson().toJson(userInfo);
        // The page's reply to "pushDataToJs" is ignored; the push is one-way.
        mWebView.callHandler("pushDataToJs" , userInfoJson, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });


        // Each call parses its JSON into CallLocalParam. Types that use a number turn the ID
        // string into a long, so a non-numeric ID throws NumberFormatException. The handler never
        // calls the CallBackFunction, so the page gets no reply.
        mWebView.registerHandler("mobileJsApi", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                CallLocalParam callLocalParam = new Gson().fromJson(data, CallLocalParam.class);
                switch (callLocalParam.getType()) {
                    //专辑
                    case TYPE_ALBUM:
                        UIHelper.startAlbumDetailActivity(activity, Long.parseLong(callLocalParam.getID()));
                        break;
                    //歌单
                    case TYPE_SUBJECT:
                        UIHelper.startAlbumDetailActivity(activity, Long.parseLong(callLocalParam.getID()), true);
                        break;
                    //有赞商城页面
                    case TYPE_URL:
                        //商城首页
                        if (callLocalParam.getID().equals("home")) {
                            YZHelper.registerYouzanUserForWeb(activity, null);
                        } else {
                            //商品页
                            YZHelper.registerYouzanUserForWeb(activity, callLocalParam.getID());
                        }
                        break;
                    //单曲
                    case TYPE_SINGLE_SONG:
                        getMusicDetailAndPlay(Long.parseLong(callLocalParam.getID()));
                        break;
                    //付费流量包商品
                    case TYPE_GOODS:
                        // Logged-in users get a payment popup built from the ID as a long and ext
                        // parsed as a float. Otherwise a login popup anchored to the toolbar is
                        // shown and kept in the inherited loginPopupWindow field.
                        if (Status.hasLogined()) {
                            PayWayPopupWindow payWayPopupWindow = new PayWayPopupWindow(mWebView, DFUniversalWebViewActivity.this, new StreamMealInfo(Long.valueOf(Long.parseLong(callLocalParam.getID())), Float.parseFloat(callLocalParam.getExt()), null));
                            payWayPopupWindow.show();
                        } else {
                            WxLoginProgressDialog payProgressDialog = new WxLoginProgressDialog(activity);
                            loginPopupWindow = new LoginPopupWindow(activity, toolbar, payProgressDialog);
                            loginPopupWindow.show();
                        }
                        break;
                    //hibi充值
                    case TYPE_HIBI:
                        UIHelper.startWalletRechargeActivity(DFUniversalWebViewActivity.this,-1);
                        break;
                    //Vip
                    case TYPE_VIP:
                        UIHelper.startVipWebViewActivity(DFUniversalWebViewActivity.this, true);
                        break;
                    case TYPE_VIP_INFO:
                        UIHelper.startVIPInfoActivity(DFUniversalWebViewActivity.this);
                        break;
                    // Unknown types are ignored without a reply.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Fetches the song detail and plays a one-item playlist in both outcomes. On error the RMusic
     * is built from the ID alone, so playback still starts. The request tag joins "getmusicdetial"
     * and the ID, so it differs per song.
     */
    private void getMusicDetailAndPlay(final long musicId) {
        final List<AbstractMusic> playList = new ArrayList<>();
        OkHttpClientManager.getInstance().gsonDFGetRequest(HttpHelper.getMusicDetailUri(String.valueOf(musicId)), "getmusicdetial" + musicId, new OkHttpClientManager.GsonResultCallback<MusicDetail>() {

            @Override
            public void onError(Call request, Exception e, int errCode) {
                playList.add(new RMusic(musicId));
                playMusic(playList);
            }

            @Override
            public void onResponse(Call call, MusicDetail musicDetail) {
                playList.add(new RMusic(musicDetail));
                playMusic(playList);
            }
        });
    }

    /**
     * Replaces the player's playlist before starting the service, so the service plays this list.
     * It then opens the player screen with "jumpFromOther".
     */
    private void playMusic(List<AbstractMusic> playList) {
        OnlinePlayer.getInstance().setPlaylist(playList);
        OnlinePlayer.getInstance().startPlayService();
        UIHelper.startPlayerActivity(activity, "jumpFromOther");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e("webview","onCreateOptionsMenu: " );
        // Without canShare no share item exists, so onOptionsItemSelected never receives
        // action_share.
        if(canShare){
            getMenuInflater().inflate(R.menu.menu_magazine, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The share action is consumed here; every other item falls through to the base class
            // handling.
            case R.id.action_share:
                onShareClick(toolbar);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a long toast and returns early if WeChat is missing or its API is unsupported, so no
     * share menu opens. The menu is anchored to the given view. Both options share url and
     * webTitle, with the image only when it is present and not recycled.
     */
    public void onShareClick(View view) {
        if (!WxApiHelper.isWxInstalled()) {
            ToastHelper.getInstance().showLongToast("未安装微信...");
            return;
        } else if (!WxApiHelper.isWxSupportAPI()) {
            ToastHelper.getInstance().showLongToast("你安装的微信版本不支持当前API...");
            return;
        }
        WechatShareMenu wechatShareMenu = new WechatShareMenu(this, WechatShareMenu.getLayoutView(this), view);
        wechatShareMenu.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0: 分享给微信好友
                if (bitmap != null && !bitmap.isRecycled()) {
                    WxApiHelper.shareWebPage(0, url, webTitle, bitmap);
                }else{
                    WxApiHelper.shareWebPage(0, url, webTitle, null);
                }
            }
        });
        wechatShareMenu.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: 分享到朋友圈
                if (bitmap != null && !bitmap.isRecycled()) {
                    WxApiHelper.shareWebPage(1, url, webTitle, bitmap);
                }else {
                    WxApiHelper.shareWebPage(1, url, webTitle, null);
                }
            }
        });
        wechatShareMenu.show();
    }
    private static final int SDK_PAY_FLAG = 1;



}
