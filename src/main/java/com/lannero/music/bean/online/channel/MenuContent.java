/*
 * One album shown in a channel menu: id, name, artist name and image URL, with getters only.
 */
package com.lannero.music.bean.online.channel;

/**
 * 频道里的一张专辑
 */
public class MenuContent {
    private long albumId;
    private String name;
    private String artistname;
    private String imgurl;

    public long getAlbumId() {
        return albumId;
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
