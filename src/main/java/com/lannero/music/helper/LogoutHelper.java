/*
 * Clears the signed-in user's local state and signs out of linked services. It unsets the push
 * alias, deletes stored playlists and their tracks, broadcasts a playlist-clear notice, then
 * resets the stored account and membership fields and refreshes the user info from them. It then
 * signs out of the Youzan SDK, fires a logout GET whose outcome is ignored, broadcasts the logout,
 * and closes the caller only when it is the settings activity.
 */
package com.lannero.music.helper;

import android.app.Activity;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.app.AppContext;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.activity.SettingActivity;
import com.lannero.music.util.DataManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.youzan.sdk.YouzanSDK;

import okhttp3.Call;

public class LogoutHelper {
    public static void logout(Activity activity) {
        MiPushClient.unsetAlias(AppContext.getMyContext(), HttpHelper.getApikey(), null);
        DBManager dbManager = DBManager.getInstance();
        dbManager.deleteAllPlayList();
        dbManager.deleteAllPlayListMusics();
        BroadcastHelper.sendBroadcast("com.lannero.music.receiver.cleanPlaylist");
        DataManager dataManager = DataManager.getInstance();
        dataManager.putString("phoneNumber", "");
        dataManager.putBoolean("hasLogin", false);
        dataManager.putString("unionid", null);
        dataManager.putString("nickname", null);
        dataManager.putString("headimgurl", null);
        dataManager.putInt("result", 1);
        dataManager.putString("accountno", null);
        dataManager.putBoolean("isHighQuality", false);
        dataManager.putBoolean("isVip", false);
        dataManager.putBoolean("isTempToMp3", false);
        dataManager.putLong("LTCT", 0);
        // Runs after every stored field above has been reset.
        dataManager.refreshUserInfo();

        YouzanSDK.userLogout(AppContext.getMyContext());
        String url = HttpHelper.getYouzanLogoutUrl();
        // Both callbacks are empty, so a failed remote logout neither reports an error nor stops
        // the local logout.
        OkHttpClientManager.getInstance().gsonGetRequest(url, "youzanlogout", new OkHttpClientManager.GsonResultCallback<Object>() {
            @Override
            public void onError(Call request, Exception e, int code) {

            }

            @Override
            public void onResponse(Call response, Object object) {

            }
        });
        // Sent right after the request is queued, without waiting for its response.
        BroadcastHelper.sendBroadcast("com.lannero.music.receiver.logout");
        if (activity instanceof SettingActivity) {
            activity.finish();
        }
    }
}
