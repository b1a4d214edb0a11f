/*
 * One album of a top-level category: album id, name, cn_name, artist name and image URL, read
 * through getters only.
 */
package com.lannero.music.bean.online.channel;

/**
 * 一级分类里的专辑
 */
public class MenuAlbum {
    private long albumId;
    private String name;
    private String cn_name;
    private String artistname;
    private String imgurl;

    public long getAlbumId() {
        return albumId;
    }

    public String getName() {
        return name;
    }

    public String getCn_name() {
        return cn_name;
    }

    public String getArtistname() {
        return artistname;
    }

    public String getImgurl() {
        return imgurl;
    }
}
