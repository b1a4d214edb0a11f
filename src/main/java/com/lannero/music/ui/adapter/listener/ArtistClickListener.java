/*
 * Opens a singer's album list for a song picked from a popup menu. When the song already holds
 * both the artist name and the artist id, the activity starts at once; if either is null, the
 * song's details are fetched first while a progress dialog is shown, and the activity opens from
 * the reply.
 */
package com.lannero.music.ui.adapter.listener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;

import okhttp3.Call;

public class ArtistClickListener implements View.OnClickListener {
    private RMusic selectedMusic;
    private PopupWindow menu;
    private Activity activity;

    public ArtistClickListener(RMusic selectedMusic, PopupWindow menu, Activity activity) {
        this.selectedMusic = selectedMusic;
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        menu.dismiss();
        // Both fields must be present; the id is a string, and Long.parseLong throws
        // NumberFormatException if it is not a decimal number.
        if (selectedMusic.getArtist() != null && selectedMusic.getArtistid() != null) {
            UIHelper.startArtistAlbumlistActivity(activity, Long.parseLong(selectedMusic.getArtistid()), selectedMusic.getArtist());
        } else {
            //缺少艺术家信息时先请求歌曲详情
            final ProgressDialog pd = new ProgressDialog(activity);
            pd.show();
            String url = HttpHelper.getMusicDetailUri(selectedMusic.getId().toString());
            Log.e("url", "MusicDetailUri:" + url);
            OkHttpClientManager.gsonDFGetRequest(url, "getMusicDetailTask Artist", new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastHelper.getInstance().showLongToast("分享链接加载失败");
                    pd.dismiss();
                }

                @Override
                public void onResponse(Call call, MusicDetail response) {
                    pd.dismiss();
                    // The id comes from the reply, while the name passed along is read from the
                    // original song's getActor, not from the reply.
                    UIHelper.startArtistAlbumlistActivity(activity, Long.parseLong(response.getArtistid()), selectedMusic.getActor());
                }

            });
        }
    }
}
