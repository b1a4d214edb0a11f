/*
 * Handles the download-complete broadcast. It looks up the finished download by the id the
 * broadcast carries and hands that download's local file URI to DownloadManagerUtils.openApk for
 * installation. It then stops DownloadService, whose onDestroy unregisters this receiver.
 */
package com.lannero.music.util.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public class DownloadCompleteBroadcast extends BroadcastReceiver {

    public static String TAG = "DownloadCompleteBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // A missing id gives -1, which matches no row, so the cursor is empty and only the
            // service stop runs.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                // COLUMN_LOCAL_URI is null when the download left no local file, and then nothing
                // is opened.
                String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (uriString != null) {
                    DownloadManagerUtils.openApk(context, uriString);
                }
            }
            cursor.close();
            // 关闭服务
            context.getApplicationContext().stopService(new Intent(context, DownloadService.class));
        }
    }
}
