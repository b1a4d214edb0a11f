/*
 * One album found by search: contentid is its numeric id, with a name, artist name and image URL.
 */
package com.lannero.music.bean.online.search;

/**
 * 搜索结果：专辑
 */
public class Album {
    private long contentid;
    private String name;
    private String artistname;
    private String imgurl;

    public long getContentid() {
        return contentid;
    }

    public String getName() {
        return name;
    }

    public String getArtistname() {
        return artistname;
    }

    public String getImgurl() {
        return imgurl;
    }
}
