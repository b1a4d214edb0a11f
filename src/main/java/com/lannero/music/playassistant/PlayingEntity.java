/*
 * Pairs the YunOssInfo that holds the play url and request header values with a flag for flac
 * playback.
 */
package com.lannero.music.playassistant;

/**
 * 存储播放链接等相关信息
 */

public class PlayingEntity {
    private YunOssInfo yunOssInfo;
    /*是否播放Flac音质*/
    private boolean isPlayFlac;

    public PlayingEntity() {
        // Starts with a new YunOssInfo, so getYunOssInfo is non-null on entities built this way.
        yunOssInfo = new YunOssInfo();
        isPlayFlac = false;
    }

    public PlayingEntity(YunOssInfo yunOssInfo, boolean isPlayFlac) {
        this.yunOssInfo = yunOssInfo;
        this.isPlayFlac = isPlayFlac;
    }

    public void reset() {
        // Clears the existing YunOssInfo in place instead of replacing it.
        yunOssInfo.reset();
        isPlayFlac = false;
    }

    public YunOssInfo getYunOssInfo() {
        return yunOssInfo;
    }

    public void setYunOssInfo(YunOssInfo yunOssInfo) {
        this.yunOssInfo = yunOssInfo;
    }

    public boolean isPlayFlac() {
        return isPlayFlac;
    }

    public void setPlayFlac(boolean playFlac) {
        isPlayFlac = playFlac;
    }
}
