/*
 * Lists the states a download can be in.
 */
package com.lannero.music.download.bean;

/**
 * 下载状态
 */
public enum DownloadState {
    INITIALIZE, DOWNLOADING, FAILED, FINISH, PAUSE
}
