/*
 * Reacts to login broadcasts by asking other components, through further broadcasts, to refresh
 * user state. A login success requests the WeChat user info load, and a mobile login success
 * requests the mobile one. Both then run one shared sequence: dismiss the popup, show the user
 * view, sync the playlist, load VIP info and bought 24-bit albums, and finally set the push alias.
 * A WeChat login failure is matched but does nothing.
 */
package com.lannero.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lannero.music.app.AppContext;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * <p>
 * 文件描述：登陆回调
 * </p>
 */
public class LoginReceiver extends BroadcastReceiver {
    private static final String TAG = "LoginReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action matches no case and is ignored.
        switch (intent.getAction()){
            case "com.lannero.music.login.success":
                loadWxUserInfo();
                initUserInfo();
                break;

            case "com.lannero.music.wxlogin.failure":
                break;

            case "com.lannero.music.mobilelogin.success":
                loadMobileUserInfo();
                initUserInfo();
                break;
        }
    }

    /**
     * Each step only sends a broadcast or sets the alias, so the order sets the order in which the
     * requests go out.
     */
    private void initUserInfo() {
        dismissPopupWindow();
        showUserView();
        syncPlayList();//同步播放列表
        loadVipInfo();
        loadBought24bitAlbum();//加载已购买的24bit的专辑
        regeisterMiPushAlias();
    }

    private void regeisterMiPushAlias() {
        // This is the same alias the push receiver sets on registration, so it is applied again
        // after each login.
        MiPushClient.setAlias(AppContext.getMyContext(), HttpHelper.getApikey(), null);
    }

    private void loadVipInfo() {
        Log.e(TAG, "loadVipInfo: ");
        BroadcastHelper.sendBroadcast("com.lannero.music.receiver.loadVIPInfo");
    }

    private void syncPlayList() {
        BroadcastHelper.sendBroadcast("com.lannero.music.receiver.syncPlayList");
    }

    private void dismissPopupWindow() {
        Log.e(TAG, "dismissPopupWindow: ");
        BroadcastHelper.sendBroadcast("com.lannero.music.receiver.dismissPopupWindow");
    }

    private void loadMobileUserInfo() {
        BroadcastHelper.sendBroadcast("com.lannero.music.receiver.loadMobileUserInfo");
    }

    private void showUserView() {
        BroadcastHelper.sendBroadcast("com.lannero.music.receiver.showUserView");
    }

    private void loadWxUserInfo() {
        BroadcastHelper.sendBroadcast("com.lannero.music.receiver.loadWxUserInfo");
    }

    private void loadBought24bitAlbum() {
        BroadcastHelper.sendBroadcast("com.lannero.music.receiver.loadBought24bitAlbum");
    }

}
