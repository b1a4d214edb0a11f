/*
 * One album in the user's collection: numeric album id, name, artist name and image URL, read
 * through getters only.
 */
package com.lannero.music.bean.online;

/**
 * 收藏的专辑
 */
public class CollectedAlbum {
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
