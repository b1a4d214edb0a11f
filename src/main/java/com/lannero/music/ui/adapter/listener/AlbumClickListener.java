/*
 * Opens the album page for a song picked from a popup menu, first fetching the song's details over
 * the network when the song object carries no album id. A click dismisses the menu, then either
 * starts the album activity at once or shows a progress dialog until the detail request answers.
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

public class AlbumClickListener implements View.OnClickListener{
    private PopupWindow menu;
    private RMusic selectedMusic;
    private Activity activity;

    public AlbumClickListener(Activity activity, RMusic selectedMusic, PopupWindow menu){
        this.selectedMusic=selectedMusic;
        this.menu= menu;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        menu.dismiss();
        // A null album id is the only case that costs a request; any non-null id is used as it is,
        // converted with longValue.
        if (selectedMusic.getAlbumid()==null){
            //没有专辑id时先请求歌曲详情
            final ProgressDialog pd = new ProgressDialog(activity);
            pd.show();
            String url = HttpHelper.getMusicDetailUri(selectedMusic.getId().toString());
            Log.e("url", "MusicDetailUri:" + url);
            OkHttpClientManager.gsonDFGetRequest(url, "getMusicDetailTask Artist", new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On failure no page opens; the toast is shown and the dialog is closed so the
                    // screen is not left blocked.
                    ToastHelper.getInstance().showLongToast("分享链接加载失败");
                    pd.dismiss();
                }

                @Override
                public void onResponse(Call call, MusicDetail response) {
                    pd.dismiss();
                    UIHelper.startAlbumDetailActivity(activity,response.getAlbumid());
                }

            });

        }else {
            UIHelper.startAlbumDetailActivity(activity,selectedMusic.getAlbumid().longValue());
        }
    }
}
