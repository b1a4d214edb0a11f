package com.lannero.music.bean.online;

/**
 * 自更新: version is the numeric version code as text
 */
public class UpdateResult {
    private String version;
    private String downloadurl;

    public String getVersion() {
        return version;
    }

    public String getDownloadurl() {
        return downloadurl;
    }
}
