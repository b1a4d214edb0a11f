/*
 * Runs one APK download per service instance. A start intent carries the URL plus an optional
 * title and description. An already downloaded copy is installed at once; otherwise the download
 * is queued and a completion receiver is registered. That receiver installs the file and stops
 * this service, and onDestroy then unregisters it.
 */
package com.lannero.music.util.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lannero.music.helper.ToastHelper;

public class DownloadService extends Service {

    /**
     * Extra keys for the start intent; the URL extra is required because getNameFromUrl
     * dereferences it.
     */
    public static final String ACTION_DOWNLOAD_URL = "file_url";
    public static final String ACTION_DOWNLOAD_TITLE = "title";
    public static final String ACTION_DOWNLOAD_DESCRIPTION = "descripition";

    private DownloadCompleteBroadcast mBroadcast;
    /**
     * Zero means this instance has queued no download; once it is set, further start requests only
     * show a busy toast.
     */
    private long downloadId = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can redeliver a start with a null intent when it restarts the service; such a
        // start is ignored.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String title = intent.getStringExtra(ACTION_DOWNLOAD_TITLE);
        String description = intent.getStringExtra(ACTION_DOWNLOAD_DESCRIPTION);
        String fileName = DownloadManagerUtils.getNameFromUrl(intent.getStringExtra(ACTION_DOWNLOAD_URL));
        if (downloadId == 0) {

            String file_url = intent.getStringExtra(ACTION_DOWNLOAD_URL);
            String downloadedUri = DownloadManagerUtils.getDownloadedUri(this, file_url);
            // isEmpty covers both a missing match (null) and a failed query (empty string), so
            // either case falls through to a fresh download.
            if (!TextUtils.isEmpty(downloadedUri)) {
                DownloadManagerUtils.openApk(this, downloadedUri);
            } else {
                ToastHelper.getInstance().showLongToast("下载中，请稍候");
                downloadId = DownloadManagerUtils.downloadFile(this,
                        TextUtils.isEmpty(title) ? "下载" : title,
                        TextUtils.isEmpty(description) ? "下载中，请稍候" : description,
                        file_url, fileName);

                mBroadcast = new DownloadCompleteBroadcast();
                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                // The receiver is registered on the application context, so onDestroy must
                // unregister it through the same context.
                getApplicationContext().registerReceiver(mBroadcast, filter);
            }
        } else {
            ToastHelper.getInstance().showLongToast("正在下载，请稍候");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (mBroadcast != null) {
            // 注销下载完成广播
            getApplicationContext().unregisterReceiver(mBroadcast);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
