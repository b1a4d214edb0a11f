/*
 * Holds one search hit as a mutable bean with eleven fields. All are set and read without checks,
 * so an unset number reads 0 and an unset String reads null.
 */
package com.lannero.music.bean.online.search;

public class Music {
    /**
     * contentid and albumid are long while artistid and kuwoid are int, and state is a String
     * here, unlike the int state of the recommend beans.
     */
    private long contentid;
    private String state;
    private int artistid;
    private int kuwoid;
    private String name;
    private String albumimg;
    private String albumname;
    private String artistname;
    /**
     * An int code that nothing here checks against the SEARCH_TYPE constants in SearchResult.
     */
    private int type;
    private long albumid;
    /**
     * Kept apart from albumimg: each has its own setter, and neither falls back to the other when
     * empty.
     */
    private String imgurl;

    public String getArtistname() {
        return artistname;
    }

    public void setArtistname(String artistname) {
        this.artistname = artistname;
    }

    public String getAlbumimg() {
        return albumimg;
    }

    public void setAlbumimg(String albumimg) {
        this.albumimg = albumimg;
    }

    public long getContentid() {
        return contentid;
    }

    public void setContentid(long contentid) {
        this.contentid = contentid;
    }

    public int getKuwoid() {
        return kuwoid;
    }

    public void setKuwoid(int kuwoid) {
        this.kuwoid = kuwoid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public int getArtistid() {
        return artistid;
    }

    public void setArtistid(int artistid) {
        this.artistid = artistid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAlbumid() {
        return albumid;
    }

    public void setAlbumid(long albumid) {
        this.albumid = albumid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

}
