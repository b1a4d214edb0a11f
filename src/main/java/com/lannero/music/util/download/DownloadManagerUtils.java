/*
 * Wraps the system DownloadManager for fetching and installing APK files. downloadFile queues a
 * request that is saved under the app's external Downloads folder. getDownloadedUri searches
 * successful downloads for an earlier copy of the same URL, and openApk launches the package
 * installer on a downloaded file's local URI. canDownload reports whether the system download
 * provider is enabled, and getNameFromUrl derives the stored file name from a URL. DownloadService
 * and DownloadCompleteBroadcast use these in that order: check for a finished copy, otherwise
 * enqueue, then install when the completion broadcast arrives.
 */
package com.lannero.music.util.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.lannero.music.R;

import io.vov.vitamio.utils.Log;

import java.io.File;

public class DownloadManagerUtils {

    /**
     * Returns false if the download provider's enabled setting cannot be read. Otherwise it
     * returns true unless the setting is one of the three disabled states, so the default and
     * enabled states both count as usable.
     */
    public static boolean canDownload(@NonNull Context context) {
        int stateEnabled;
        try {
            stateEnabled = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return stateEnabled != PackageManager.COMPONENT_ENABLED_STATE_DISABLED &&
                stateEnabled != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER &&
                stateEnabled != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
    }

    /**
     * Scans every successful download for one whose source URI equals url exactly and returns its
     * local URI. It returns null when nothing matches and an empty string if the query throws, so
     * callers should test with TextUtils.isEmpty rather than for null.
     */
    @CheckResult(suggest = "当返回值不为空时，说明该文件存在")
    public static String getDownloadedUri(@NonNull Context context,@NonNull String url) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        DownloadManager downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        String filename = null;
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            while (cursor.moveToNext()) {
                String downloaded = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));
                if (downloaded.equals(url)) {
                    filename = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                    break;
                }
            }
        } catch (Exception e) {
            filename = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return filename;
    }

    /**
     * 使用系统下载器下载
     *
     * @param context  上下文环境
     * @param fileUrl  文件的下载地址
     * @param fileName 存储到本地目录的文件名
     */
    public static long downloadFile(@NonNull Context context, @Nullable String title,
                                    @NonNull String fileUrl, @NonNull String fileName) {
        // Passes a null description, so the notification text falls back to fileName.
        return downloadFile(context, title, null, fileUrl, fileName);
    }

    /**
     * 使用系统下载器下载
     *
     * @param context     上下文环境
     * @param fileUrl     文件的下载地址
     * @param description 下载描述
     * @param fileName    存储到本地目录的文件名
     */
    public static long downloadFile(@NonNull Context context, @Nullable String title,
                                    @Nullable String description, @NonNull String fileUrl,
                                    @NonNull String fileName) {
        // The request always declares the APK MIME type, whatever fileUrl points to. An empty
        // title falls back to the app name, and an empty description falls back to fileName.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        // 允许在WiFi和移动网络下下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // 设置下载文件存放的路径
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        // 允许媒体扫描器扫描下载的文件
        request.allowScanningByMediaScanner();
        // 下载中和下载完成后都在通知栏显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 设置下载中通知栏提示的标题
        request.setTitle(TextUtils.isEmpty(title) ? context.getApplicationContext().getString(R.string.app_name) : title);
        // 设置下载中通知栏提示的介绍
        request.setDescription(TextUtils.isEmpty(description) ? fileName : description);
        // 在系统下载管理界面中显示
        request.setVisibleInDownloadsUi(true);
        // 设置文件类型
        request.setMimeType("application/vnd.android.package-archive");
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 加入下载队列，返回下载id
        return downloadManager.enqueue(request);
    }

    /**
     * 打开下载的文件
     *
     * @param filePath 文件的本地uri
     */
    public static void openApk(Context context, String filePath) {
        // 安卓8.0以上系统需要权限请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Toast.makeText(context, "app下载完成", Toast.LENGTH_SHORT).show();
            // 请求安装未知应用来源的权限
            boolean isCan = context.getApplicationContext().getPackageManager().canRequestPackageInstalls();
            // When the grant is missing, the settings screen opens and the install intent is sent
            // straight afterwards, not after the user returns.
            if (!isCan) {
                // 没有权限，去请求
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
                // NEW_TASK is needed because context may be a service or receiver rather than an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // 同时执行安装操作
                installApk(context, filePath);
            } else {
                installApk(context, filePath);
            }
        } else {
            installApk(context, filePath);
        }
    }

    /**
     * Converts the local file URI to a File and starts ACTION_VIEW with the APK MIME type. Any
     * exception is logged and swallowed, so callers get no signal when the installer does not
     * open.
     */
    private static void installApk(Context context, String filePath) {
        try {
            File file = new File(Uri.parse(filePath).getPath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            Log.e("", TextUtils.isEmpty(e.getMessage()) ? "出错了" : e.getMessage());
        }
    }

    /**
     * 获取文件名，截取下载地址的最后的文件名
     */
    public static String getNameFromUrl(@NonNull String url) {
        // Takes everything after the last slash, so a/b/app.apk gives app.apk. With no slash,
        // lastIndexOf is -1 and the whole string comes back; a trailing slash yields an empty
        // name.
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
