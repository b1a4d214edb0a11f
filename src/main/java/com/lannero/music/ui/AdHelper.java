/*
 * Turns a command string into a navigation action: an album or web page screen, playback of a
 * single track, a login-gated store or shop page, or a WeChat mini program. For tracks,
 * getMusicDetailAndPlay fetches details asynchronously, and both of its callbacks hand a one-item
 * list to playMusic, which loads the player and opens the player screen.
 */
package com.lannero.music.ui;

import android.app.Activity;
import android.net.Uri;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.app.Status;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.WxApiHelper;
import com.lannero.music.helper.YZHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.popwindow.LoginPopupWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AdHelper {

    /**
     * Prefixes are tested in order and the first match wins; a command that matches none does
     * nothing. The payload is read from a fixed index rather than after a delimiter. For "album"
     * the id starts at index 8, so the three characters after the five-letter prefix are skipped
     * without a check. A non-numeric id throws NumberFormatException, and a null command throws on
     * startsWith.
     */
    public static void jumpToAd(Activity activity, String command,LoginPopupWindow moreWindow) {
        if (command.startsWith("album")) {
            UIHelper.startAlbumDetailActivity(activity, Long.parseLong(command.substring(8)));
        } else if (command.startsWith("track")) {
            getMusicDetailAndPlay(Long.parseLong((command.substring(8))),activity);
        } else if (command.startsWith("url")) {
            UIHelper.startMagazineWebViewActivity(activity, command.substring(6), null, null, false);
        } else if (command.startsWith("store")) {
            // Store and shop pages need a logged-in user; otherwise the supplied login window is
            // shown, so moreWindow must be non-null for these two prefixes.
            if (Status.hasLogined()){
                UIHelper.startVipWebViewActivity(activity,true);
            }else {
                moreWindow.show();
            }
        } else if (command.startsWith("yzshop")){
           if (Status.hasLogined()){
               YZHelper.registerYouzanUserForWeb(activity,command.substring(9));
           }else {
               moreWindow.show();
           }
        } else if(command.startsWith("applet")){
            // A negative support result ends the call with nothing launched. Otherwise the text
            // after index 9 is parsed as a URI: its host is the mini program id and its path is
            // the page.
            if (WxApiHelper.isWeChatSupport()<0) {
                return;
            }
            Uri uri = Uri.parse(command.substring(9));
            String appId = uri.getHost();
            // The "?" and query are appended only when the URI has a query part.
            String url = uri.getQuery() == null ? uri.getPath() : uri.getPath() + "?" + uri.getQuery();
            WxApiHelper.launchMiniProgram(appId,url);
        }
    }

    /**
     * Both callbacks build one RMusic and play it, from the id alone on error or from the fetched
     * details on success, so the track is queued even when the detail request fails.
     */
    public static void getMusicDetailAndPlay(long musicId, Activity activity) {
        final List<AbstractMusic> musicList = new ArrayList<>();
        OkHttpClientManager.getInstance().gsonDFGetRequest(HttpHelper.getMusicDetailUri(String.valueOf(musicId)), "getmusicdetial" + musicId, new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
            @Override
            public void onError(Call call, Exception e, int id) {
            	musicList.add(new RMusic(musicId));
                playMusic(musicList,activity);
            }

            @Override
            public void onResponse(Call call, MusicDetail musicDetail) {
            	musicList.add(new RMusic(musicDetail));
                playMusic(musicList,activity);
            }
        });
    }

    public static void playMusic(List<AbstractMusic> musicList, Activity activity){
        OnlinePlayer.getInstance().setPlaylist(musicList);
        OnlinePlayer.getInstance().startPlayService();
        UIHelper.startPlayerActivity(activity,"jumpFromOther");
    }

}
