/*
 * Moves one DownloadOperator, given at construction, through per-instance waiting and downloading
 * lists, starting it when a download slot is free. downloadNextInQue is the entry point: it queues
 * the operator if it is not already listed, then, under the waiting-list lock, clears it from
 * downloading and starts it.
 */
package com.lannero.music.download.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理等待下载的任务与正在下载的任务
 */
public class DownloadOperatorManager {

    /**
     * Caps the downloading list, so the operator is started only while that list is empty.
     */
    private static final int DOWNLOAD_MAX_COUNT = 1;

    private DownloadOperator downloadOperator;
    private List<DownloadOperator> downloadingList = new ArrayList<>();
    private List<DownloadOperator> downloadWaitingList = new ArrayList<>();

    public DownloadOperatorManager(DownloadOperator downloadOperator){
        this.downloadOperator = downloadOperator;
    }

    public void addTaskToDownloadQue() {
        synchronized (downloadWaitingList) {
            boolean isExist = false;
            for (DownloadOperator operator : downloadWaitingList){
                if (operator.equals(downloadOperator)){
                    isExist = true;
                    break;
                }
            }
            for (DownloadOperator operator : downloadingList){
                if (operator.equals(downloadOperator)){
                    isExist = true;
                    break;
                }
            }
            // Already waiting or downloading by equals, so it is not added twice.
            if (isExist)
                return;
            downloadWaitingList.add(downloadOperator);
        }
    }

    /**
     * Download the next one in the download queue
     */
    private void downloadNext() {
        // With the operator waiting and nothing downloading (0 < 1), it moves across and starts.
        if ((!downloadWaitingList.isEmpty()) && (downloadingList.size() < DOWNLOAD_MAX_COUNT)) {
            downloadingList.add(downloadOperator);
            downloadWaitingList.remove(downloadOperator);
            downloadOperator.startDownload();
        }
    }

    /**
     * 加入等待队列并下载下一个
     */
    public void downloadNextInQue() {
        // 添加到等待下载队列
        addTaskToDownloadQue();
        // First call: queued, then started. Second call: adding is skipped because it is
        // downloading, it is then removed, and nothing restarts.
        synchronized (downloadWaitingList) {
            // 移除当前item数据
            removeCurrentDownloadItem();
            // 下载下一个
            downloadNext();
        }
    }
    public void removeCurrentDownloadItem(){
        if (downloadingList.contains(downloadOperator))
            downloadingList.remove(downloadOperator);
    }
}
