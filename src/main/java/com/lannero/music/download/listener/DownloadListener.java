/*
 * Callbacks a download reports through: start, pause, stop, failure, completion with the saved
 * file's path, and progress with downloaded length, total length and speed.
 */
package com.lannero.music.download.listener;

public interface DownloadListener {

    /**
     * 开始
     */
    void onDownloadStart();

    /**
     * 暂停
     */
    void onDownloadPause();

    /**
     * 停止
     */
    void onDownloadStop();

    /**
     * 下载失败
     */
    void onDownloadFail();


    /**
     * 完成
     */
    void onDownloadFinish(String filePath);

    /**
     * 更新进度
     */
    void onDownloadProgress(long downloadLength, long totalLength, int speed);

}
