/*
 * Shows the user's download history as a paged, checkable list and hands the checked tracks to the
 * bound DownloadService for download. Pages of 30 entries are fetched as the list is scrolled, and
 * each new page is appended to historyList while isChecked grows in step, so index i in both
 * always refers to the same row. Every change in selection calls refreshDownloadButton, which
 * recomputes the selected count and total size that the download button then reads. A second path
 * fetches each track's detail, orders it, fetches its album and queues a DownloadTask through
 * DownloadTaskManager. It uses the shared downloadCount as a countdown, and the activity finishes
 * once the last task is queued.
 */
package com.lannero.music.ui.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.util.ArrayMap;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.DownloadHistory;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.streammealinfo.Resultcode;
import com.lannero.music.db.DownloadAlbum;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.core.DownloadService;
import com.lannero.music.download.core.DownloadTaskManager;
import com.lannero.music.download.listener.DownloadNotificationListener;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.ListFooter;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.DownloadHistoryAdapter;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.MemoryUtil;
import com.lannero.music.util.SignaturGenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DownloadHistoryActivity extends TranslucentStatusBarActivity {
    
    private static final String TAG = DownloadHistory.class.getSimpleName();
    private ListView listView;
    private List<DownloadHistory> historyList = new ArrayList<>();
    /**
     * Selection flags parallel to historyList by index; null until the first non-empty page
     * arrives, then replaced by a longer copy on every later page.
     */
    private boolean[] isChecked;

    private View v_is_selected;
    /**
     * Both this flag and totalSize are written only by refreshDownloadButton and read by the
     * download button's click handler, so they reflect the last recomputation.
     */
    private boolean hasSelecedSome;
    /**
     * Sum of the checked entries' getSize values, treated as megabytes (it is multiplied by 1024
     * twice to get bytes and shown with an "M" suffix).
     */
    private float totalSize;
    private TextView tv_download_button;
    private TextView tv_title;
    /**
     * Page index passed to the history URL; it advances only after a non-empty page is received,
     * so an empty or failed response re-requests the same page next time.
     */
    private int page;
    private static final int COUNT = 30;
    private TextView tv_select_all;
    private boolean hasSelectAll;
    /**
     * Time of the last VIP page launch, used to ignore repeat launches within 500 ms.
     */
    private long lastTime;
    private List<DownloadHistory> toDownloadList;
    private List<MusicDetail> detailList;
    /**
     * Countdown shared by the detail requests and the queued tasks; whichever callback brings it
     * to zero triggers the next stage.
     */
    private int downloadCount;
    private DownloadTaskManager dtm;
    protected ListFooter footer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_history;
    }
    
    @Override
    public void findViews() {
        super.findViews();    
        listView = (ListView) findViewById(R.id.lv_history_list);
        v_is_selected = findViewById(R.id.v_is_selected);
        tv_download_button = (TextView) findViewById(R.id.tv_download_button);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            int lastVisibleIndex = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when scrolling stops with the row at position getCount()
                // visible, one position past the adapter's items. For example, firstVisibleItem 20
                // plus 11 visible rows gives 30, which matches a count of 30. It loads only while
                // the footer is still in loading mode, so no more requests are made after
                // setFinishMode.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleIndex == downloadHistoryAdapter.getCount()) {
                    if (footer.getStatus().equals(ListFooter.Status.loading)) {
                        loadData();                }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the bottom-most visible row, kept for onScrollStateChanged because that
                // callback gets no position data.
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        tv_download_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays unclickable after this tap; it is made clickable again when
                // nothing is selected, when free space is short, or when the last task is queued
                // in download(MusicDetail, int, AlbumDetail).
                tv_download_button.setClickable(false);
                if (hasSelecedSome) {
                    // Converts the selected megabytes to bytes before comparing with the free SD
                    // card space; for example, 2.5 MB becomes 2,621,440 bytes.
                    Long availableMemory = MemoryUtil.getSDCardAvailable();
                    Double totalByte = totalSize * 1024.0 * 1024.0;
                    if (availableMemory > totalByte) {
                        // Track ids are collected in list order from the checked rows only.
                        // mDownloadBinder is set only in onServiceConnected, so this path expects
                        // the bound service to have connected before the tap.
                        List<Long> musicIds = new ArrayList<>();
                        for (int i = 0; i < isChecked.length; i++) {
                            if (isChecked[i]) {
                                DownloadHistory download = historyList.get(i);
                                musicIds.add(download.getTrackId());
                            }
                        }
                        mDownloadBinder .startDownload(musicIds);
                        finish();
                    }else {
                        ToastHelper.getInstance().showShortToast("下载总量（" + Formatter.formatFileSize(AppContext.getMyContext(), totalByte.longValue()) + "）大于SD卡剩余容量(" + Formatter.formatFileSize(AppContext.getMyContext(), MemoryUtil.getSDCardAvailable()) +")请重新选择");;
                        tv_download_button.setClickable(true);
                    }

                } else {
                    tv_download_button.setClickable(true);
                }

            }
        });
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyList != null && historyList.size() > 0) {
                    // Toggles on hasSelectAll rather than on the flags themselves: the first tap
                    // checks every loaded row, the next tap clears them all. Rows loaded later
                    // start unchecked.
                    if (hasSelectAll) {
                        for (int i = 0; i < isChecked.length; i++) {
                            isChecked[i] = false;
                        }
                        hasSelectAll = false;
                        tv_select_all.setText("全选");
                    } else {
                        for (int i = 0; i < isChecked.length; i++) {
                            isChecked[i] = true;
                        }
                        hasSelectAll = true;
                        tv_select_all.setText("取消");
                    }
                    downloadHistoryAdapter .notifyDataSetChanged();
                    // Recomputes the count, size and title after a bulk change, because the
                    // adapter's item-check callback is not fired for these changes.
                    refreshDownloadButton();
                }
            }
        });
    }

    private DownloadHistoryAdapter downloadHistoryAdapter;
    private DownloadService.DownloadBinder mDownloadBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dtm = DownloadTaskManager.getInstance();
        // isChecked is still null here; the adapter receives the real array through setIsChecked
        // once loadData gets its first page.
        downloadHistoryAdapter = new DownloadHistoryAdapter(this, listView, isChecked, historyList);
        downloadHistoryAdapter.setItemCheckListener(new DownloadHistoryAdapter.ItemCheckListener() {
            @Override
            public void callBack() {
                refreshDownloadButton();
            }
        });
        footer = ListFooter.initListFooter(this, listView);
        listView.setAdapter(downloadHistoryAdapter);
        // The first page request goes out right away; the service binding below completes
        // asynchronously.
        loadData();
        Intent intent = new Intent(this, DownloadService.class);
        // Starting the service as well as binding it keeps it running after unbindService in
        // onDestroy, so downloads handed to it can continue once this activity finishes.
        startService(intent); // 启动服务
        bindService(intent, mConnection, BIND_AUTO_CREATE); // 绑定服务
    }

    private void loadData(){
        String downloadHistoryUrl = HttpHelper.getDownloadHistoryUrl(page, COUNT);
        Log.e(TAG, "getDownloadHistoryUrl: " + downloadHistoryUrl );
        OkHttpClientManager.gsonDFGetRequest(downloadHistoryUrl, "getDownloadHistory",  new OkHttpClientManager.GsonResultCallback<List<DownloadHistory>>() {

            @Override
            public void onError(Call request, Exception e, int responseCode) {
                ToastHelper.getInstance().showShortToast("请求数据发生" + responseCode + "错误");
            }

            @Override
            public void onResponse(Call call, List<DownloadHistory> downloadHistories) {
                //加载完成
                if (downloadHistories != null && !downloadHistories.isEmpty()) {
                    listView.setVisibility(View.VISIBLE);
                    footer.setLoadingMode();
                    historyList.addAll(downloadHistories);
                    // Grows the flag array while keeping earlier selections. For example, with 30
                    // existing rows and 30 new ones, a 60-slot array is made, the first 30 flags
                    // are copied, and the new 30 default to false.
                    if (isChecked != null) {
                        boolean[] bools = new boolean[isChecked.length + downloadHistories.size()];
                        System.arraycopy(isChecked, 0, bools, 0, isChecked.length);
                        isChecked = bools;
                    }else {
                        isChecked = new boolean[downloadHistories.size()];
                    }
                    // The adapter holds its own reference to the flag array, so the new array must
                    // be passed in after each replacement or the adapter keeps reading the old
                    // one.
                    downloadHistoryAdapter.setIsChecked(isChecked);
                    downloadHistoryAdapter.notifyDataSetChanged();
                    page += 1;

                    // A short page marks the end of the history; for example, 12 entries when 30
                    // were asked for switches the footer to finish mode and stops further loading.
                    if(downloadHistories.size() < COUNT){
                        footer.setFinishMode();
                    }
                }else {
                    // An empty or null page hides the list only when no items were shown yet.
                    if (historyList.isEmpty()) {
                        listView.setVisibility(View.GONE);
                    }
                    footer.setFinishMode();
                }

            }

        });
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "onServiceConnected: " );
            // The binder is cast to DownloadService.DownloadBinder, which the download button uses
            // to hand over track ids.
            mDownloadBinder = (DownloadService.DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    private ProgressDialog pd;

    private void getAllMusicDetail() {
        if (toDownloadList != null) {
            pd = new ProgressDialog(this);
            pd.setMessage("正在添加下载任务");
            pd.setCancelable(false);
            pd.show();
            // Sets the countdown to the number of requested tracks. Each detail callback, success
            // or error, decrements it once, so downloadAll runs after the last reply. For example,
            // with 3 tracks, 2 successes and 1 error, downloadAll runs with 2 details.
            downloadCount = toDownloadList.size();
            for (DownloadHistory downloadHistory : toDownloadList) {
                // The request tag includes the track id, so each track's request has its own tag.
                OkHttpClientManager.gsonDFGetRequest(HttpHelper.getMusicDetailUri(String.valueOf(downloadHistory.getTrackId())), "getMusicDetail" + downloadHistory.getTrackId(), new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
                    @Override
                    public void onError(Call request, Exception e, int responseCode) {
                        Log.e(TAG, "onError: " );
                        downloadCount -- ;
                        if (downloadCount == 0) {
                            downloadAll();
                        }
                    }

                    @Override
                    public void onResponse(Call call, MusicDetail musicDetail) {
                        detailList.add(musicDetail);
                        downloadCount -- ;
                        if (downloadCount == 0) {
                            downloadAll();
                        }
                    }
                });
            }

        }
    }

    private void downloadAll() {
        if (detailList != null && detailList.size() > 0) {
            // Resets the countdown to the number of details actually received;
            // download(MusicDetail, int, AlbumDetail) decrements it once per queued task.
            downloadCount = detailList.size();
            for (MusicDetail detail : detailList) {
                // Every track is ordered with ordertype 5, using its detail id as the content id.
                buySingleMusic(5, detail.getId(), detail);
            }
        }
    }

    /**
     * 刷新下载按钮
     */
    private void refreshDownloadButton(){
        // Rebuilds the selection state from scratch on every call. For example, two checked rows
        // of 3.2 and 4.5 produce a title of "已选择2首" and a total of 7.7 M.
        int num = 0;
        hasSelecedSome = false;
        totalSize = 0;
        for (int i = 0; i < isChecked.length; i++) {
            if (isChecked[i]) {
                hasSelecedSome = true;
                DownloadHistory download = historyList.get(i);
                totalSize += download.getSize();
                num ++;
            }
        }
        // The v_is_selected view is shown when nothing is checked and hidden as soon as one row is
        // checked.
        if (hasSelecedSome) {
            v_is_selected.setVisibility(View.GONE);
        } else {
            v_is_selected.setVisibility(View.VISIBLE);
        }
        if (num > 0) {
            tv_title.setText("已选择" + num + "首");
        }else {
            tv_title.setText("下载历史");
        }
        tv_download_button.setText("下载歌曲(" + totalSize + " M)");
    }


    private void buySingleMusic(final int ordertype, long downloadId, final MusicDetail musicDetail) {
        String userName = DataManager.getInstance().getAccountno();
        Map<String, Object> commonParams = Config.getCommonParams();
        // The order URL is signed from the common parameters and the device key tied to the
        // current account number.
        String praramsUrl = SignaturGenUtil.createurl(Config.ORDER_ALBUM_MUSIC, commonParams, SignaturGenUtil.getAndSetDeviceKey(userName));
        Map<String,String> params=new ArrayMap<>();
        params.put("ordertype",String.valueOf(ordertype));
        params.put("contentid",String.valueOf(downloadId));
        params.put("username",userName);
        params.put("type","newDownload");
        Log.e(TAG, "buySingleMusic: " + praramsUrl );
        OkHttpClientManager.gsonDFPostRequest(praramsUrl,"buySingleMusic" + downloadId,params, new OkHttpClientManager.GsonResultCallback<Resultcode>() {
            @Override
            public void onError(Call request, Exception e, int responseCode) {
                ToastHelper.getInstance().showShortToast("请求数据发生" + responseCode + "错误");
            }

            @Override
            public void onResponse(Call call, Resultcode info) {
                if (info != null) {
                    if (info.canDownload()) {
                        // Quality 1 is requested for tracks whose detail reports is16bit, and
                        // quality 2 for all others.
                        download(musicDetail, musicDetail.is16bit() ? 1 : 2);
                    } else {
                        // Codes 10, 11 and 15 add a specific toast, and code 512 opens the VIP
                        // page. In every refused case, including code 1 and unknown codes, the
                        // server's own result text is shown afterwards through showToastNotRepeat.
                        switch (info.getRealCode()) {
                            case 1:
                            default:
                                break;
                            case 15:
                                ToastHelper.getInstance().showShortToast("绑定用户无效");
                                break;
                            case 10:
                                ToastHelper.getInstance().showShortToast("不是在售的商品");
                                break;
                            case 11:
                                ToastHelper.getInstance().showShortToast("没有权限或者过期");
                                break;
                            case 512:
                                long currentTimeMillis = System.currentTimeMillis();
                                // Opens the VIP page at most once per 500 ms, so several refused
                                // tracks answered together open one page instead of many.
                                if ((currentTimeMillis - lastTime) > 500) {
                                    UIHelper.startVipWebViewActivity(DownloadHistoryActivity.this, false);
                                    lastTime = currentTimeMillis;
                                }
                                break;
                        }
                        ToastHelper.getInstance().showToastNotRepeat(info.getRealResult());

                    }
                }
            }
        });

    }

    private void download(MusicDetail mDetail, int quality) {
        // Album details are needed because each DownloadTask is built with a DownloadAlbum.
        getAlbumDetailAndDownload(mDetail, quality);
    }

    private void getAlbumDetailAndDownload(final MusicDetail musicDetail, final int quality) {
        String getAlbumDetailUri = HttpHelper.getAlbumDetailUri(musicDetail.getAlbumid());
        Log.e(TAG, "loadData:  getAlbumDetailUri " + getAlbumDetailUri );
        // Appending the current time makes the tag distinct even when several tracks share an
        // album.
        OkHttpClientManager.gsonDFGetRequest(getAlbumDetailUri,  "getAlbumDetailRequest" + musicDetail.getAlbumid() + System.currentTimeMillis(),new OkHttpClientManager.GsonResultCallback<AlbumDetail>() {

            @Override
            public void onResponse(Call call, AlbumDetail result) {
                download(musicDetail, quality, result);
            }

            @Override
            public void onError(Call request, Exception e, int responseCode) {

            }
        });

    }

    private void download(MusicDetail mDetail, int quality, AlbumDetail albumDetail) {
        final DownloadTask task = new DownloadTask(mDetail, quality, new DownloadAlbum(albumDetail));
        // 判断是否已经存在该模式文件
        DownloadTask dbTask = null;
        // The outer branch runs only when the database already has a task for this music id; the
        // replacement steps inside apply only when that stored task has category 0 and its
        // category differs from the requested quality.
        if ((dbTask = DBManager.getInstance().getDownloadTaskByMusicId(task.getMusicId())) != null) {
            switch (quality) {
                case 1:
                    if ((dbTask == null) || dbTask.getCategory() != 1) {
                        if (dbTask != null && dbTask.getCategory() == 0) {
                            // The stored record is overwritten with the new task first. The old
                            // task is then cancelled and removed from the manager's map if it is
                            // still present, and its file is deleted, so the new quality starts
                            // without the old download.
                            DBManager.getInstance().updateDownloadTask(task);
                            // 判断下载哈希表中是否存在
                            if (dtm.getmDownloadMap().containsKey(
                                    dbTask)) {
                                // 取消下载
                                dtm.cancelledDownloadTask(dbTask);
                                // 从hash表中删除
                                dtm.getmDownloadMap().remove(dbTask);
                            }

                            dtm.deleteDownloadTaskFile(dbTask);
                        }
                    }

                    break;

                case 2:
                    if ((dbTask == null)
                            || dbTask.getCategory() != 2) {
                        if (dbTask != null && dbTask.getCategory() == 0) {
                            DBManager.getInstance().updateDownloadTask(task);
                            // 判断下载哈希表中是否存在
                            if (dtm.getmDownloadMap().containsKey(
                                    dbTask)) {
                                // 取消下载
                                dtm.cancelledDownloadTask(dbTask);
                                // 从hash表中删除
                                dtm.getmDownloadMap().remove(dbTask);
                            }

                            dtm.deleteDownloadTaskFile(dbTask);
                        }
                    }

                    break;
            }
        }
        // One listener instance posts the notification now, and a separate instance is registered
        // with the manager to follow the task's progress.
        DownloadNotificationListener listener = new DownloadNotificationListener(AppContext.getMyContext(), task);
        listener.sendNotification();
        dtm.registerListener(task, new DownloadNotificationListener(AppContext.getMyContext(), task));
        dtm.startDownload(task);
        // Broadcast after queuing so that receivers of this action can refresh the last
        // downloading task.
        BroadcastHelper.sendBroadcast("com.lannero.update.last_downloading_task");
        // When the last pending task is queued, the button becomes clickable again, the
        // confirmation toast is shown on the UI thread, the progress dialog opened in
        // getAllMusicDetail is dismissed, and the activity closes.
        downloadCount -- ;
        if (downloadCount == 0) {
            tv_download_button.setClickable(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.getInstance().showShortToast("已加入下载列表");
                }
            });

            pd.dismiss();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate; the started service itself keeps running.
        unbindService(mConnection);
    }
}
