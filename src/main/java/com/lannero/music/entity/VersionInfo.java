/*
 * Holds an update check's data: version strings, the matching local version as an int, channel,
 * forced-update flag, summary, text and download address, all through plain accessors.
 * versionNumber is the only logic: it turns a dotted version string into an int so versions
 * compare numerically.
 */
package com.lannero.music.entity;

public class VersionInfo {
    private int localVersion;   //服务器版本对应的本地客户端版本
    private String updateSubject;   //更新概要
    private String updateContent;   //更新内容
    private String url; //下载地址

    public String getHighVersion() {
        return highVersion;
    }

    public void setHighVersion(String highVersion) {
        this.highVersion = highVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    private String highVersion;  //高版本
    private String currentVersion; //当前版本
    private String lowVersion;  //低于指定版本的
    private String channel; //升级的渠道
    private boolean isForceed;  //是否强制更新

    /**
     * Turns a dotted version into a number that keeps the versions' order: each of the first three
     * segments takes three digits, so "1.10" gives 1010000, more than "1.9" with 1009000.
     */
    public static int versionNumber(String version) {
        // Escaped because split takes a regex, and a bare dot would match every character.
        String[] segments = version.split("\\.");
        int number = 0;
        for (int i = 0; i < 3; i++) {
            // Each segment must parse as an int, or Integer.valueOf throws NumberFormatException;
            // a segment of 1000 or more spills into the next place, so the ordering holds only for
            // segments from 0 to 999.
            number = number * 1000 + (i < segments.length ? Integer.valueOf(segments[i]) : 0);
        }
        return number;
    }

    public int getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(int localVersion) {
        this.localVersion = localVersion;
    }

    public String getLowVersion() {
        return lowVersion;
    }

    public void setLowVersion(String lowVersion) {
        this.lowVersion = lowVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isForceed() {
        return isForceed;
    }

    public void setForceed(boolean forceed) {
        isForceed = forceed;
    }


    public String getUpdateSubject() {
        return updateSubject;
    }

    public void setUpdateSubject(String updateSubject) {
        this.updateSubject = updateSubject;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
