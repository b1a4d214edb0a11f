/*
 * Decides what the download entry of a song menu opens, based on the user's login and VIP state,
 * the song's audio bit depth, and whether its album was bought. The constructor starts a
 * song-detail request, and for 24-bit songs the reply chains a second request for the purchase
 * records; both answer asynchronously into the flag fields. onClick reads those flags and opens
 * the download list, the VIP offer, the pay confirmation or the login popup, and returns early
 * while the data it needs has not arrived.
 */
package com.lannero.music.ui.adapter.listener;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.BoughtItemInfo;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.streammealinfo.AudioFile;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.popwindow.DownloadListPopupWindow;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.ui.popwindow.OpenVipPopupWindow;
import com.lannero.music.ui.popwindow.PayConfirmPopupWindow;
import com.lannero.music.util.DataManager;
import com.lannero.music.vipuserinfo.VipUserInfo;

import java.util.List;

import okhttp3.Call;

public class DownloadPopWindowListener implements View.OnClickListener {
    private boolean mHasBuyInfoLoaded;
    /**
     * Set together with mMusicDetail when the detail reply arrives; stays false while the user is
     * signed out, since no request is made then.
     */
    private boolean mHasMusicDetailLoaded;
    private MusicDetail mMusicDetail;
    private Activity mActivity;
    private PopupWindow mMenu;
    private LoginPopupWindow mLoginPopupWindow;
    private View mParentView;
    private long mMusicId;
    private AlbumDetail mAlbumDetail;

    /**
     * True only when the purchase list holds the song's album id.
     */
    private boolean mHasBougth;

    public DownloadPopWindowListener(Activity a, PopupWindow p, Long l, LoginPopupWindow loginPopupWindow, View parentView, AlbumDetail detail) {
        mAlbumDetail = detail;
        mActivity = a;
        mMenu = p;
        mMusicId = l;
        mLoginPopupWindow = loginPopupWindow;
        mParentView = parentView;
        // The request starts here so the data is usually ready by the first click; if the user is
        // signed out, nothing is sent yet.
        processDetailMusic();
    }
    public DownloadPopWindowListener(Activity a, PopupWindow p, long l, LoginPopupWindow loginPopupWindow, View parentView) {
        this(a,p,Long.valueOf(l), loginPopupWindow,parentView, null);
    }

    @Override
    public void onClick(View view) {
        if(!DataManager.getInstance().getHasLogin()){
            mLoginPopupWindow.show();
        } else {
            // The first click after signing in lands here and starts the request; the user has to
            // click again once it answers.
            if(!mHasMusicDetailLoaded){
                //不能点击;
                processDetailMusic();
                // Early returns skip the dismissal at the bottom, so the menu stays open for
                // another try.
                return;
            }
            String bitDepth = getBitDepth(mMusicDetail);
            if(bitDepth.equals("16")){
                if(DataManager.getInstance().getIsVip()){
                    DownloadListPopupWindow downloadListPopupWindow = new DownloadListPopupWindow(
                            mActivity,
                            DownloadListPopupWindow.getLayoutView(mActivity),
                            mParentView,mMusicId, mLoginPopupWindow, new VipUserInfo(), mAlbumDetail);
                    downloadListPopupWindow.show();
                } else {
                    new OpenVipPopupWindow(mParentView, mActivity).show();
                }
            } else if(bitDepth.equals("24")){
                if(!mHasBuyInfoLoaded){
                    //不能点击;
                    return;
                }
                if(mHasBougth){
                    DownloadListPopupWindow downloadListPopupWindow = new DownloadListPopupWindow(
                            mActivity,
                            DownloadListPopupWindow.getLayoutView(mActivity),
                            mParentView,mMusicId,mLoginPopupWindow, new VipUserInfo(),mAlbumDetail);
                    downloadListPopupWindow.show();
                }else {
                    // An unbought 24-bit song leads to payment for its whole album, identified by
                    // the album id from the detail.
                    new PayConfirmPopupWindow(mParentView, mActivity,mMusicDetail.getAlbumid()).show();
                }
            }
        }
        // Reached after the login popup, after either download choice, or for a bit depth that is
        // neither 16 nor 24, such as an empty file list.
        if(mMenu != null){
            mMenu.dismiss();
        }
    }

    private void processDetailMusic() {
        if(!DataManager.getInstance().getHasLogin()){
            return;
        }
        final String url = HttpHelper.getMusicDetailUri(String.valueOf(mMusicId));
        OkHttpClientManager.gsonDFGetRequest(url, "processDetailMusic", new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastHelper.getInstance().showShortToast("获取网络信息失败，请重试...");
            }

            @Override
            public void onResponse(Call call, MusicDetail response) {
                DownloadPopWindowListener.this.mMusicDetail = response;
                DownloadPopWindowListener.this.mHasMusicDetailLoaded = true;
                final MusicDetail musicDetail = response;
                if(getBitDepth(mMusicDetail).equals("24")){
                    getBuyInfo(musicDetail);
                }
            }
        });
    }

    /**
     * Scans every audio file and keeps the last one that matches 16 or 24 bits: files [16-bit,
     * 24-bit] give "24", and a list with no match gives an empty string.
     */
    private String getBitDepth(MusicDetail musicDetail) {
        List<AudioFile> audioFileList = musicDetail.getAudioFileList();
        String bitDepth = "";
        for (AudioFile file : audioFileList){
            if(file.is16Bit()){
                bitDepth = "16";
            } else if(file.is24Bit()){
                bitDepth = "24";
            }
        }
        return bitDepth;
    }

    private void getBuyInfo(final MusicDetail musicDetail) {
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getBuyInfoRecordUrl(), "getBuyInfoRecord + Downloadlistpopup"
                , new OkHttpClientManager.GsonResultCallback<List<BoughtItemInfo>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error neither flag is set, so 24-bit clicks keep returning early.
                        Log.e("xxb", "onError: ");
                        ToastHelper.getInstance().showShortToast("网络错误");
                    }

                    @Override
                    public void onResponse(Call call, List<BoughtItemInfo> response) {
                        // Compares each purchase record's album id with the song's; the first
                        // match marks the album in DataManager's shared bought-24-bit map and
                        // stops.
                        long albumId = musicDetail.getAlbumid();
                        for(BoughtItemInfo info : response){
                            if(info.getAlbumId() == albumId){
                                DataManager.getInstance().getBought24bitArray().put(albumId, true);
                                mHasBougth = true;
                                mHasBuyInfoLoaded = true;
                                return;
                            }
                        }
                        mHasBuyInfoLoaded = true;
                    }
                });
    }
}
