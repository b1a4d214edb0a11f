/*
 * Holds one locally stored album as an id, a name, artist text and a small image value, and
 * AlbumDao maps it to the ALBUM table. The two converting constructors copy the same four fields
 * from an online album detail or from a recommended album, so either source gives the same row
 * shape.
 */
package com.lannero.music.db;

import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.RecommendAlbum;

/**
 * Album collected without a login, kept in the local database.
 */
public class Album {

    /**
     * id is the table's primary key; it stays null until it is set or until an insert writes the
     * new row id back.
     */
    private Long id;
    private String name;
    private String artists;
    private String smallimg;

    public Album() {
    }

    public Album(Long id, String name, String artists, String smallimg) {
        this.id = id;
        this.name = name;
        this.artists = artists;
        this.smallimg = smallimg;
    }

    public Album(AlbumDetail albumDetail) {
        this(albumDetail.getId(), albumDetail.getName(), albumDetail.getArtists(), albumDetail.getSmallimg());
    }

    public Album(RecommendAlbum recommendAlbum) {
        this(recommendAlbum.getAlbumId(), recommendAlbum.getName(), recommendAlbum.getArtist(), recommendAlbum.getImg());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtists() {
        return artists;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    public String getSmallimg() {
        return smallimg;
    }

    public void setSmallimg(String smallimg) {
        this.smallimg = smallimg;
    }

}
