/*
 * Shows a full-screen ad image as a popup over an activity, dimming the activity window while it
 * is open. The full constructor adds the ad, its bitmap and a login popup, then wires close and
 * image taps. A tap on the image dispatches on the prefix of the ad's comment string: it opens an
 * album page or a web page, plays a track, or opens store or shop pages if the user is logged in,
 * and otherwise shows the login popup. Track playback fetches the track detail first and falls
 * back to a bare track id if the request fails.
 */
package com.lannero.music.ui.popwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.Ad;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.YZHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.NavigationBarUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AdPopupWindow extends PopupWindow {
    private Activity activity;
    private View parentView;
    /**
     * Stays 0 unless a navigation bar is found, and is then used as the bottom offset when
     * showing.
     */
    private int navigationBarHeight;
    private View rl_ad;
    private ImageView rl_ad_img;
    private View iv_close;
    private Ad ad;
    private Bitmap bitmap;
    private LoginPopupWindow loginPopupWindow;
    
    /**
     * Inflates the layout and looks up the views but sets no listeners; the constructor with the
     * ad calls this one and then wires them.
     */
    public AdPopupWindow(View parentView, Activity activity) {
        super();
        this.activity = activity;
        this.parentView = parentView;
        View popView = LayoutInflater.from(activity).inflate(R.layout.pop_ad, null);
        setContentView(popView);
        
        rl_ad = popView.findViewById(R.id.rl_ad);
        rl_ad_img = (ImageView) popView.findViewById(R.id.rl_ad_img);
        iv_close = popView.findViewById(R.id.iv_close);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public AdPopupWindow(View parentView, Activity activity,Ad ad,Bitmap bitmap, LoginPopupWindow loginPopupWindow){
        this(parentView,activity);
        this.ad=ad;
        this.bitmap=bitmap;
        rl_ad_img.setImageBitmap(bitmap);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToAd();
            }
        });
        this.loginPopupWindow = loginPopupWindow;
    }

    public void show(){
        initNavigationBarIfHas();
        // A transparent background is set along with outside touch, so taps outside the popup can
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(android.R.style.Animation_Toast);

        // The host window is dimmed while the popup is up; dismiss sets alpha back to 1.0.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        setOutsideTouchable(true);
        setFocusable(true);
        showAtLocation(parentView, Gravity.BOTTOM, 0, navigationBarHeight);
        if(Build.VERSION.SDK_INT < 24){
            update();
        }
    }

    @Override
    public void dismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
        super.dismiss();
    }

    /**
     * 支持虚拟按键，动态调整
     */
    public void initNavigationBarIfHas(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if(NavigationBarUtil.checkDeviceHasNavigationBar(activity)){
                navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(activity);
            }
        }
    }

    /**
     * Each branch skips the prefix plus three more characters; for example a comment of "album"
     * followed by three separator characters and "42" leaves "42" and opens album 42. A comment
     * with none of these prefixes does nothing, and a non-numeric id makes Long.parseLong throw.
     */
    private void jumpToAd(){
        String url = ad.getComment();
        if(url.startsWith("album")){
            url = url.substring(8);
            UIHelper.startAlbumDetailActivity(activity,Long.parseLong(url));
        } else if(url.startsWith("track")){
            url = url.substring(8);
            getMusicDetailAndPlay(Long.parseLong(url));
        } else if(url.startsWith("url")){
            url = url.substring(6);
            UIHelper.startMagazineWebViewActivity(activity,url,null,null,false);
        } else if(url.startsWith("store")) {
            if (Status.hasLogined()){
                UIHelper.startVipWebViewActivity(activity,true);
            } else {
                loginPopupWindow.show();
            }
        } else if(url.startsWith("yzshop")){
            if (Status.hasLogined()){
                url = url.substring(9);
                YZHelper.registerYouzanUserForWeb(activity,url);
            } else {
                loginPopupWindow.show();
            }
        }
    }

    /**
     * Whichever callback runs, a one-item playlist is built and played, with full detail on
     * success or just the id on error.
     */
    private void getMusicDetailAndPlay(long trackId) {
        final List<AbstractMusic> musicList = new ArrayList<>();
        OkHttpClientManager.getInstance();
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getMusicDetailUri(String.valueOf(trackId)), "getmusicdetial"+trackId, new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
            @Override
            public void onResponse(Call call, MusicDetail response) {
                musicList.add(new RMusic(response));
                playMusic(musicList);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                musicList.add(new RMusic(trackId));
                playMusic(musicList);
            }
        });
    }

    /**
     * Sets the playlist, starts the play service, then opens the player screen tagged as reached
     * from elsewhere.
     */
    private void playMusic(List<AbstractMusic> musics) {
        OnlinePlayer.getInstance().setPlaylist(musics);
        OnlinePlayer.getInstance().startPlayService();
        UIHelper.startPlayerActivity(activity, "jumpFromOther");
    }
}
