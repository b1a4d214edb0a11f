/*
 * One artist found by search: numeric contentid, name and image URL, read-only.
 */
package com.lannero.music.bean.online.search;

/**
 * 搜索结果：歌手
 */
public class Artist {
    private long contentid;
    private String name;
    private String imgurl;

    public long getContentid() {
        return contentid;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }
}
