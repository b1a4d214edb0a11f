/*
 * Name and image URL of one artist, read through getters only.
 */
package com.lannero.music.bean.online;

/**
 * 歌手详情
 */
public class ArtistDetail {
    private String artistName;
    private String imgurl;

    public String getArtistName() {
        return artistName;
    }

    public String getImgurl() {
        return imgurl;
    }
}
