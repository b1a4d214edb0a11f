/*
 * Shows one download's state in a system notification built from a custom RemoteViews layout with
 * a state text, a progress bar and the song name. The constructor builds the notification without
 * posting it, and each DownloadListener callback edits those views and posts it again under the
 * same id, so each post replaces the last. Progress posts only when the percentage has risen by
 * more than one point since the last post. Stop and fail post their final text and then cancel the
 * notification at once. Finish leaves it showing with auto-cancel set and a tap intent that opens
 * the download page on a chosen tab.
 */
package com.lannero.music.download.listener;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.ui.activity.DownloadMusicActivity;

/**
 * 下载进度是通过Notification显示的，正在下载、暂停、完成都会显示不同的状态
 */

public class DownloadNotificationListener implements DownloadListener {
    /**
     * Used as the channel id and also as the channel name on Android 8.0 and later, and passed to
     * the builder.
     */
    public static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "4598";
    private Context mContext;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private RemoteViews contentView;
    /**
     * Last percentage that was posted; starts at 0, so the first progress post needs at least 2
     * percent.
     */
    private int mProgress = 0;
    /**
     * Every notify and cancel in this class uses this id, so each post replaces the shown
     * notification.
     */
    private int mId = 9885;
    /**
     * Largest straight-line RGB distance, out of about 441.7 between black and white, at which
     * isColorSimlar still returns false.
     */
    private static final double COLOR_THRESHOLD = 180.0;

    /**
     * The task must give a music name for the notification text; nothing is shown until
     * sendNotification or onDownloadStart posts it.
     */
    public DownloadNotificationListener(Context context, DownloadTask task) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // 初始化Notification
        mNotification = initNotifiction(task.getMusicName());
    }

    public void sendNotification() {
        mNotificationManager.notify(mId, mNotification);
    }


    @Override
    public void onDownloadStart() {
        mNotificationManager.notify(mId, mNotification);
    }

    @Override
    public void onDownloadPause() {
        contentView.setTextViewText(R.id.notify_state, "下载暂停");
        // An indeterminate bar with max 100 marks the pause instead of a fixed value.
        contentView.setProgressBar(R.id.notify_processbar, 100, 0, true);
        mNotificationManager.notify(mId, mNotification);
    }

    @Override
    public void onDownloadStop() {
        contentView.setTextViewText(R.id.notify_state, "下载停止");
        mNotificationManager.notify(mId, mNotification);
        mNotificationManager.cancel(mId);
    }

    @Override
    public void onDownloadProgress(long downloadLength, long totalLength, int speed) {
        // totalLength must be above zero, or the long division throws ArithmeticException;
        // 1,500,000 of 3,000,000 bytes gives 50.
        int progress = (int) (downloadLength * 100 / totalLength);
        // Needs a rise of 2 or more: from 10, a call with 11 is skipped and a later call with 12
        // posts.
        if (progress - mProgress > 1) {
            mProgress = progress;
            // contentView points at the views attached to the notification, so pause and fail
            // edit the same views that the updates below change.
            contentView = mNotification.contentView;
            // Shows for example "1.46 M / 2.86 M " then ten spaces and "128k/s".
            mNotification.contentView.setTextViewText(R.id.notify_state, formatSize(downloadLength, totalLength) + "          " + speed + "k/s");
            mNotification.contentView.setProgressBar(R.id.notify_processbar, 100, progress, false);
            Intent intent = new Intent(mContext, DownloadMusicActivity.class);
            // Every PendingIntent here uses request code 0 for the same activity, so
            // FLAG_UPDATE_CURRENT makes them one PendingIntent whose extras the latest call sets.
            PendingIntent pMusiContent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mNotification.contentIntent = pMusiContent;
            mNotificationManager.notify(mId, mNotification);
        }

    }

    @Override
    public void onDownloadFail() {
        contentView.setTextViewText(R.id.notify_state, "下载失败");
        contentView.setProgressBar(R.id.notify_processbar, 100, 0, true);
        mNotificationManager.notify(mId, mNotification);
        mNotificationManager.cancel(mId);
    }


    @Override
    public void onDownloadFinish(String filePath) {
        // Swaps the small icon for the platform's download-done icon.
        mNotification.icon = android.R.drawable.stat_sys_download_done;
        mNotification.contentView.setTextViewText(R.id.notify_state, "下载完成");
        mNotification.contentView.setProgressBar(R.id.notify_processbar, 100, 100, false);
        // Auto-cancel removes the finished notification when the user taps it.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotification.defaults |= Notification.DEFAULT_LIGHTS;
        Intent intent = new Intent(AppContext.getMyContext(), DownloadMusicActivity.class);
        // A "tabIndex" of 1 opens the download page on its songs tab.
        intent.putExtra("tabIndex", 1);
        mNotification.contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager.notify(mId, mNotification);
    }

    /**
     * Also stores the new views in contentView, so pause and fail can edit them before any
     * progress update has run.
     */
    public Notification initNotifiction(String songname) {
        contentView = new RemoteViews(mContext.getPackageName(), R.layout.notifycation_download_notify);
        contentView.setProgressBar(R.id.notify_processbar, 100, 0, false);
        contentView.setTextViewText(R.id.notify_state, "准备下载");
        contentView.setTextViewText(R.id.notify_text, songname);
        // 点击通知打开下载页面
        Intent intent = new Intent(mContext, DownloadMusicActivity.class);
        // Same intent and request code as the progress and finish paths, so they update this one
        // PendingIntent.
        PendingIntent pMusiContent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //适用于Android8.0以上设备
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //渠道ID
            String channelId = DOWNLOAD_NOTIFICATION_CHANNEL_ID;
            //渠道名称
            String channelName = DOWNLOAD_NOTIFICATION_CHANNEL_ID;
            // Low importance; creating a channel that already exists again does not add a second
            // one.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(notificationChannel);

        }

        //创建通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, DOWNLOAD_NOTIFICATION_CHANNEL_ID);
        Bitmap bm;
        // The logo drawable must be a BitmapDrawable, or the cast throws ClassCastException.
        bm = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.logo)).getBitmap();

        //设置通知的图标
        builder.setSmallIcon(R.drawable.icon_notification);
        builder.setLargeIcon(bm);
        builder.setContentIntent(pMusiContent);
        // The custom view replaces the standard title and text layout.
        builder.setContent(contentView);
        return builder.build();
    }

    /**
     * Each side is shown in K below 1024 K and in M from there, with two decimals, dividing by
     * 1024; 512,000 of 3,145,728 bytes gives "500.00 K / 3.00 M ". String.format uses the default
     * locale, so the decimal mark can be a comma.
     */
    private String formatSize(long downloadLength, long totalLenth) {
        StringBuilder sb = new StringBuilder(50);
        float downLenthK = ((float) downloadLength / 1024);
        float downLenthM = downLenthK / 1024;

        if (downLenthM < 1) {
            sb.append(String.format("%1$.2f K / ", downLenthK));
        } else {
            sb.append(String.format("%1$.2f M / ", downLenthM));
        }

        float totalLenthK = (float) totalLenth / 1024;
        float totalLenthM = totalLenthK / 1024;
        if (totalLenthM < 1) {
            sb.append(String.format("%1$.2f K ", totalLenthK));
        } else {
            sb.append(String.format("%1$.2f M ", totalLenthM));
        }
        return sb.toString();
    }

    /**
     * Forces both colors opaque so alpha is ignored, then compares their RGB distance with
     * COLOR_THRESHOLD; white and (200,200,200) differ by 55 per channel, about 95.3, so they count
     * as similar.
     */
    private boolean isColorSimlar(int color1, int color2) {
        int opaque1 = color1 | 0xff000000;
        int opaque2 = color2 | 0xff000000;
        int redDiff = Color.red(opaque1) - Color.red(opaque2);
        int greenDiff = Color.green(opaque1) - Color.green(opaque2);
        int blueDiff = Color.blue(opaque1) - Color.blue(opaque2);
        return Math.sqrt(redDiff * redDiff + greenDiff * greenDiff + blueDiff * blueDiff) < COLOR_THRESHOLD;
    }
}
