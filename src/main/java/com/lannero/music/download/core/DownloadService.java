/*
 * Downloads a list of music ids one at a time in the background, driven through a bound binder.
 * Each id runs a chain of asynchronous requests: fetch the music detail, place an order for it,
 * fetch its album detail, then build a download task and hand it to the download task manager.
 * Every branch of that chain, on success or on error, ends in startNext, which advances the shared
 * index, so the items are handled strictly in order. The manager reference is only set in
 * onStartCommand, so the service must have been started as well as bound before a download step
 * runs.
 */
package com.lannero.music.download.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.app.AppContext;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.streammealinfo.Resultcode;
import com.lannero.music.db.DownloadAlbum;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.listener.DownloadNotificationListener;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.SignaturGenUtil;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 后台下载服务
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    /**
     * Assigned only in onStartCommand and used in the final download step to cancel, clean up and
     * start tasks.
     */
    private DownloadTaskManager dtm;
    private DownloadBinder mBinder = new DownloadBinder();
    /**
     * Position in mMusicIds of the item being processed; it is set to -1 before the first
     * startNext so that the first increment lands on index 0.
     */
    private int currentIndex;
    /**
     * The list passed in through the binder, shared by every callback in the chain.
     */
    private List<Long> mMusicIds;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: ");
        dtm = DownloadTaskManager.getInstance();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind: ");
        return mBinder;
    }

    /**
     * Advances first and then checks the bounds, so running past the end simply stops the chain.
     * For example, with 3 ids the index goes -1, 0, 1, 2; the next call makes it 3, which is not
     * less than 3, so it returns without a request.
     */
    private void startNext() {
        currentIndex++;
        if (currentIndex < 0 || currentIndex >= mMusicIds.size()) {
            return;
        }
        getMusicDetail(mMusicIds.get(currentIndex));
    }

    private void getMusicDetail(final long musicId) {
        // The request tag includes the music id, so each item's request gets its own tag.
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getMusicDetailUri(String.valueOf(musicId)), "getMusicDetail" + musicId,
                new OkHttpClientManager.GsonResultCallback<MusicDetail>() {

                    @Override
                    public void onError(Call request, Exception e, int requestcode) {
                        startNext();
                    }

                    @Override
                    public void onResponse(Call request,MusicDetail response) {
                        // Order type 5 is passed for every item, and the id is taken from the
                        // response rather than from the requested musicId.
                        buySingleMusic(5, response.getId(), response);
                    }

                });

    }

    /**
     * Signs the order URL with the common parameters and a device key tied to the logged-in
     * account, then posts the order fields for this single music.
     */
    private void buySingleMusic(int orderType, final long musicID, final MusicDetail musicDetail) {
        final String accountno = DataManager.getInstance().getAccountno();
        Map<String, Object> commonParams = Config.getCommonParams();
        String url = SignaturGenUtil.createurl(Config.ORDER_ALBUM_MUSIC, commonParams,
                SignaturGenUtil.getAndSetDeviceKey(accountno));
        Map<String, String> params = new ArrayMap<>();
        params.put("ordertype", String.valueOf(orderType));
        params.put("contentid", String.valueOf(musicID));
        params.put("username", accountno);
        params.put("type", "newDownload");
        Log.e(TAG, "buySingleMusic: " + url);
        OkHttpClientManager.gsonDFPostRequest(url, "buySingleMusic" + musicID, params,
                new OkHttpClientManager.GsonResultCallback<Resultcode>() {
                    @Override
                    public void onError(Call request,Exception e, int requestcode) {
                        ToastHelper.getInstance().showShortToast("请求数据发生" + requestcode + "错误");
                        startNext();
                    }

                    @Override
                    public void onResponse(Call request,Resultcode response) {
                        // A null result still moves on to the next music.
                        if (response == null) {
                            startNext();
                            return;
                        }
                        if (response.canDownload()) {
                            // The quality is chosen from the music detail: category 1 when a
                            // 16-bit version exists, otherwise category 2. For example, is16bit()
                            // true gives download(musicDetail, 1).
                            boolean has16Quality = musicDetail.is16bit();
                            int downloadType = 2;
                            if (has16Quality) {
                                downloadType = 1;
                            }
                            download(musicDetail, downloadType);
                            // Returns here because the download path calls startNext itself at its
                            // end.
                            return;
                        }
                        // On refusal, codes 10, 11 and 15 get their own message, and other codes
                        // show none here. The server's result text is shown afterwards in every
                        // refused case.
                        int realCode = response.getRealCode();
                        switch (realCode) {
                            case 10:
                                ToastHelper.getInstance().showShortToast("不是在售的商品");
                                break;
                            case 11:
                                ToastHelper.getInstance().showShortToast("没有权限或者过期");
                                break;
                            case 15:
                                ToastHelper.getInstance().showShortToast("绑定用户无效");
                                break;
                            case 1:
                            case 512:
                            default:
                                break;
                        }
                        startNext();
                        ToastHelper.getInstance().showToastNotRepeat(response.getRealResult());
                    }
                });
    }

    private void download(MusicDetail musicDetail, int category) {
        getAlbumDetailAndDownload(musicDetail, category);
    }


    private void getAlbumDetailAndDownload(MusicDetail musicDetail, int category) {
        String albumDetailUri = HttpHelper.getAlbumDetailUri(musicDetail.getAlbumid());
        Log.e(TAG, "loadData:  getAlbumDetailUri " + albumDetailUri);
        // The current time is appended to the tag so that repeated requests for the same album
        // still get different tags.
        OkHttpClientManager.gsonDFGetRequest(albumDetailUri, "getAlbumDetailRequest" + musicDetail.getAlbumid() + System.currentTimeMillis(),
                new OkHttpClientManager.GsonResultCallback<AlbumDetail>() {
                    @Override
                    public void onError(Call request,Exception e, int requestcode) {
                        startNext();
                    }

                    @Override
                    public void onResponse(Call request,AlbumDetail response) {
                        // Passes the album detail on to the three-argument overload, which builds
                        // and starts the task.
                        download(musicDetail, category, response);
                    }
                });

    }

    /**
     * Builds the task and looks up any stored task for the same music id. For category 1 or 2,
     * cleanup happens only when the stored task exists and has category 0. In that case the
     * database record is overwritten with the new task, any running entry in the manager's map is
     * cancelled and removed, and its downloaded file is deleted. When no stored task exists, or it
     * already has the same category, nothing is cleaned up. In every category the new task is then
     * started.
     */
    private void download(MusicDetail musicDetail, int category, AlbumDetail albumDetail) {
        DownloadAlbum album = new DownloadAlbum(albumDetail);
        DownloadTask task = new DownloadTask(musicDetail, category, album);
        DownloadTask downloadTaskByMusicId = DBManager.getInstance().getDownloadTaskByMusicId(task.getMusicId());
        switch (category) {
            case 0:
                break;
            case 1:
                if (downloadTaskByMusicId == null || downloadTaskByMusicId.getCategory() != 1) {
                    if (downloadTaskByMusicId != null && downloadTaskByMusicId.getCategory() == 0) {
                        //1.存入数据库
                        DBManager.getInstance().updateDownloadTask(task);
                        //2.取消下载任务
                        if (dtm.getmDownloadMap().containsKey(downloadTaskByMusicId)) {
                            dtm.cancelledDownloadTask(downloadTaskByMusicId);
                            dtm.getmDownloadMap().remove(downloadTaskByMusicId);
                        }
                        //3.删除已下载的文件
                        dtm.deleteDownloadTaskFile(downloadTaskByMusicId);
                    }
                }
                break;
            case 2:
                if (downloadTaskByMusicId == null || downloadTaskByMusicId.getCategory() != 2) {
                    if (downloadTaskByMusicId != null && downloadTaskByMusicId.getCategory() == 0) {
                        //1.存入数据库
                        DBManager.getInstance().updateDownloadTask(task);
                        //2.取消下载任务
                        if (dtm.getmDownloadMap().containsKey(downloadTaskByMusicId)) {
                            dtm.cancelledDownloadTask(downloadTaskByMusicId);
                            dtm.getmDownloadMap().remove(downloadTaskByMusicId);
                        }
                        //3.删除已下载的文件
                        dtm.deleteDownloadTaskFile(downloadTaskByMusicId);
                    }
                }
                break;
            default:
                break;
        }
        // One listener instance sends a notification right away, and a separate instance is
        // registered with the manager for this task.
        new DownloadNotificationListener(AppContext.getMyContext(), task).sendNotification();
        dtm.registerListener(task, new DownloadNotificationListener(AppContext.getMyContext(), task));
        dtm.startDownload(task);
        // Broadcasts so that receivers can refresh the count of downloading items.
        BroadcastHelper.sendBroadcast("com.lannero.update.downloading.count");

        // Moves on to the next id only after this task has been handed to the manager.
        startNext();
    }

    public class DownloadBinder extends Binder {

        /**
         * Replaces the shared id list and resets the index to -1, so the chain restarts from the
         * first id of the new list.
         */
        public void startDownload(List<Long> musicIds) {
            mMusicIds = musicIds;
            currentIndex =-1;
            startNext();
        }
    }
}
