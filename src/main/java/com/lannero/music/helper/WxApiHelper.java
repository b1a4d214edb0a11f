/*
 * Every call goes through one IWXAPI, built on first use with the app context and registered with
 * APP_ID. The share methods fill a WXMediaMessage with a web page or music object and pass it to
 * send. send adds the title, description, thumbnail, a time-stamped transaction and the scene,
 * then calls sendReq. Callers run isWeChatSupport first; its toasts tell the user why WeChat
 * cannot be used. Each sending method returns sendReq's boolean result.
 */
package com.lannero.music.helper;

import android.graphics.Bitmap;

import com.lannero.music.app.AppContext;
import com.lannero.music.util.TConstant;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's calls into the WeChat OpenSDK: login, web page, music and app shares (scene 0 a chat,
 * 1 the moments), mini programs, and the checks that WeChat is there. The app id is the same
 * placeholder that com.zaldalix.pro.wxapi's activities register with.
 */
public class WxApiHelper {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /** WeChat's API level that brings moments sharing, the oldest this app asks for. */
    private static final int MIN_SUPPORTED_API = 0x21020001;

    /**
     * Built once and reused; read it only through getApi.
     */
    private static IWXAPI api;

    /**
     * Synchronized so two threads cannot both create and register an API object.
     */
    private static synchronized IWXAPI getApi() {
        if (api == null) {
            // true asks the SDK to check WeChat's signature.
            api = WXAPIFactory.createWXAPI(AppContext.getMyContext(), APP_ID, true);
            api.registerApp(APP_ID);
        }
        return api;
    }

    public static boolean isWxInstalled() {
        return getApi().isWXAppInstalled();
    }

    public static boolean isWxSupportAPI() {
        return getApi().getWXAppSupportAPI() >= MIN_SUPPORTED_API;
    }

    /** 0 when WeChat can be used; -1 (not installed) or -2 (too old) after telling the user. */
    public static int isWeChatSupport() {
        if (!isWxInstalled()) {
            ToastHelper.getInstance().showLongToast("未安装微信...");
            return -1;
        }
        if (!isWxSupportAPI()) {
            ToastHelper.getInstance().showLongToast("你安装的微信版本不支持当前API...");
            return -2;
        }
        return 0;
    }

    public static boolean loginWx() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat sends this state back with the login response, so the reply can be matched to
        // this request.
        req.state = "lannero_wx_login";
        return getApi().sendReq(req);
    }

    public static String createShareAlbumUrl(String albumId) {
        return TConstant.getHosturl() + "share/album?id=" + albumId;
    }

    public static boolean shareWebPage(int scene, String url, String title, Bitmap thumb) {
        return shareWebPage(scene, url, title, null, thumb);
    }

    public static boolean shareWebPage(int scene, String url, String title, String description, Bitmap thumb) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        return send(scene, "webpage", new WXMediaMessage(page), title, description, thumb);
    }

    public static boolean shareMusic(int scene, String musicId, String musicUrl, String name, String artist, String albumId, Bitmap thumb) {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = musicUrl;
        music.musicDataUrl = musicUrl;
        // The transaction starts with music and the track id; send appends the time.
        return send(scene, "music" + musicId, new WXMediaMessage(music), name, artist, thumb);
    }

    public static boolean shareApp(int scene) {
        // App shares carry no description and no thumbnail.
        return shareWebPage(scene, TConstant.getHosturl() + "share/app", AppContext.getMyContext().getString(com.lannero.music.R.string.app_name), null);
    }

    private static boolean send(int scene, String transaction, WXMediaMessage msg, String title, String description, Bitmap thumb) {
        msg.title = title;
        msg.description = description;
        // The thumbnail is scaled to 120 by 120 to keep it small; without a bitmap, none is
        // attached.
        if (thumb != null) msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time suffix keeps transactions distinct when the same item is shared twice.
        req.transaction = transaction + System.currentTimeMillis();
        req.message = msg;
        // Scene 1 posts to the moments; any other value, 0 included, goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return getApi().sendReq(req);
    }

    public static boolean launchMiniProgram(String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // Opens the released version of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return getApi().sendReq(req);
    }
}
