/*
 * Shares a song or an album through the Wx helper, using one of two constructors: the song form
 * keeps the song and the more-menu it came from, and the album form keeps an album id, image URL
 * and name. A click closes the more-menu if there is one, checks that the share app is installed
 * and supports the API, then shows a two-button share menu whose buttons pass share type 0 or 1. A
 * share needs a cover bitmap, and for songs a detail reply too; missing pieces are loaded first.
 */
package com.lannero.music.ui.adapter.listener;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.app.Status;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.WxApiHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.OMoreMenu;
import com.lannero.music.ui.WechatShareMenu;
import com.lannero.music.ui.base.BaseActivity;

import okhttp3.Call;

/**
 * 专辑或歌曲。
 */
public class ShareClickListener implements View.OnClickListener {
    private final String TAG = "ShareClickListener";
    private OMoreMenu mMenu;
    private RMusic  shareMusic;
    private BaseActivity activity;
    private WechatShareMenu shareMenu;
    private long mAlbumId;
    private Bitmap shareBitmap;
    private String mImageUrl;
    private String mAlbumName;
    /**
     * Both flags are cleared at the start of shareMusic and again right after a share, so they
     * only describe the current attempt.
     */
    private boolean isBitmapLoaded;
    private boolean isPlayPathLoad;

    public ShareClickListener(OMoreMenu menu, BaseActivity activity, View parentView, RMusic music, Bitmap shareBitmap){
        mMenu = menu;
        shareMusic = music;
        this.shareBitmap = shareBitmap;
        this.activity = activity;
        shareMenu = new WechatShareMenu(activity, WechatShareMenu.getLayoutView(activity), parentView);
        shareMenu.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMusic(0);
            }
        });
        shareMenu.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMusic(1);
            }
        });
    }

    public ShareClickListener(BaseActivity activity, View parentView, long albumId, String imageUrl, Bitmap shareBitmap, String album_name){
        this.shareBitmap = shareBitmap;
        this.activity = activity;
        mAlbumId = albumId;
        mImageUrl = imageUrl;
        mAlbumName = album_name;
        shareMenu = new WechatShareMenu(activity, WechatShareMenu.getLayoutView(activity),parentView);
        shareMenu.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAlbum(0, mAlbumId, shareMenu);
            }
        });
        shareMenu.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAlbum(1, mAlbumId, shareMenu);
            }
        });
    }

    public void shareAlbum(final int shareType, final long albumId, final WechatShareMenu shareMenu){
        // A recycled bitmap cannot be drawn, so it is treated like a missing one, and the image is
        // fetched again at 150 by 150 from mImageUrl with a fixed suffix.
        if (shareBitmap != null && !shareBitmap.isRecycled()){
            shareAlbumWx(shareType, albumId, shareBitmap, shareMenu);
        }else {
            PicassoHelper.loadBitmap(mImageUrl + "@!150", 150, 150, new PicassoHelper.BitmapCallBack() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    shareBitmap = bitmap;
                    shareAlbumWx(shareType, albumId, shareBitmap, shareMenu);
                }

                @Override
                public void onBitmapFailed() {
                    // A failed load still shares, just with no image.
                    shareBitmap = null;
                    shareAlbumWx(shareType, albumId, shareBitmap, shareMenu);
                }
            });
        }
    }

    private void shareAlbumWx(final int shareType, final long albumId, final Bitmap shareBitmap, final WechatShareMenu shareMenu) {
        activity.setSharing(true);
        // The album id becomes a decimal string, e.g. 1024 gives "1024", which createShareAlbumUrl
        // turns into the shared link.
        String extInfo = "" + albumId;
        String url = WxApiHelper.createShareAlbumUrl(extInfo);
        Status.sharingType  = Status.shareType.ALBUM_OR_MUSIC;
        // The result of shareWebPage is only logged; the share menu closes either way.
        Log.e(TAG, "shareAlbumWx: " + WxApiHelper.shareWebPage(shareType, url, mAlbumName, shareBitmap));
        shareMenu.dismiss();
    }

    public void shareMusic(final int shareType) {
        //每次分享前重置，否则上次留下的标志会直接触发wxShareMusic
        isBitmapLoaded = false;
        isPlayPathLoad = false;
        // Any of three gaps (no bitmap, a recycled one, or no test URL on the song) sends the
        // share down the slow path; otherwise it goes out at once with the data in hand.
        if (shareBitmap==null|| shareBitmap.isRecycled() || shareMusic.getTesturl() == null) {
            //图片和歌曲详情都加载完后才分享
            final ProgressDialog pd = new ProgressDialog(activity);
            pd.show();
            // The image load and the detail request run side by side and may finish in either
            // order; both callbacks call wxShareMusic, and only whichever arrives second gets past
            // its check.
            PicassoHelper.loadBitmap(shareMusic.getAlbumimg() + "@!150", 150, 150, new PicassoHelper.BitmapCallBack() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    shareBitmap = bitmap;
                    isBitmapLoaded = true;
                    wxShareMusic(shareType, pd);
                }
                @Override
                public void onBitmapFailed() {
                    // A failed image still counts as loaded, so the share goes ahead with whatever
                    // shareBitmap holds.
                    isBitmapLoaded = true;
                    wxShareMusic(shareType, pd);
                }
            });
            String url = HttpHelper.getMusicDetailUri(shareMusic.getId().toString());
            OkHttpClientManager.gsonDFGetRequest(url, "getMusicDetailTask", new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastHelper.getInstance().showLongToast("分享链接加载失败");
                    // After a detail error isPlayPathLoad stays false, so the image callback's
                    // wxShareMusic call does nothing and no share is sent.
                    pd.dismiss();
                }

                @Override
                public void onResponse(Call call, MusicDetail response) {
                    isPlayPathLoad = true;
                    // The song is rebuilt from the reply, and the test URL used for sharing is
                    // then read from this new object.
                    shareMusic = new RMusic(response);
                    wxShareMusic(shareType, pd);
                }
            });
        }else {
            WxApiHelper.shareMusic(shareType, shareMusic.getId().toString(), shareMusic.getTesturl(), shareMusic.getName(), shareMusic.getArtist(), shareMusic.getAlbumid().toString(), shareBitmap);
        }
    }

    private void wxShareMusic(int shareType, ProgressDialog pd) {
        Log.e(TAG, "wxShareMusic: isBitmapLoaded:" + isBitmapLoaded + " isPlayPathLoad:" + isPlayPathLoad);
        if (isBitmapLoaded && isPlayPathLoad){
            activity.setSharing(true);
            Status.sharingType  = Status.shareType.ALBUM_OR_MUSIC;
            WxApiHelper.shareMusic(shareType, shareMusic.getId().toString(), shareMusic.getTesturl(), shareMusic.getName(), shareMusic.getArtist(), shareMusic.getAlbumid().toString(), shareBitmap);
            isBitmapLoaded = false;
            isPlayPathLoad = false;
            pd.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (mMenu != null){
            mMenu.setShareViewClicked(true);
            mMenu.dismiss();
        }
        // Each check that fails also dismisses the share menu and returns before show is called.
        if (!WxApiHelper.isWxInstalled()){
            ToastHelper.getInstance().showLongToast("未安装微信...");
            shareMenu.dismiss();
            return;
        }
        if(!WxApiHelper.isWxSupportAPI()){
            ToastHelper.getInstance().showLongToast("你安装的微信版本不支持当前API...");
            shareMenu.dismiss();
            return;
        }
        shareMenu.show();
    }

}
