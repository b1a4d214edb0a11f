/*
 * Holds one recently played track as a plain object, with a getter and setter per field, which
 * RecentPlayMusicDao reads and writes as one row of RECENT_PLAY_MUSIC.
 */
package com.lannero.music.db;

/**
 * Recently played track keyed by its music id; inserttime is when it last played (epoch milliseconds).
 */
public class RecentPlayMusic {

    /**
     * Doubles as the table's primary key, so inserting a track whose id is already stored fails
     * unless greenDAO's insertOrReplace is used, which overwrites that row.
     */
    private Long id;
    private Long albumid;
    private String albumname;
    private String albumimg;
    private String artist;
    private String name;
    private String totaltime;
    /**
     * A Long rather than a long, so an unset time is null and is stored as NULL.
     */
    private Long inserttime;

    public RecentPlayMusic() {
    }

    /**
     * The parameter order is the column order used by RecentPlayMusicDao.readEntity, with name
     * after artist, unlike RMusic where name comes second. Swapping two String arguments here
     * would still compile but would mix up the fields.
     */
    public RecentPlayMusic(Long id, Long albumid, String albumname, String albumimg, String artist, String name, String totaltime, Long inserttime) {
        this.id = id;
        this.albumid = albumid;
        this.albumname = albumname;
        this.albumimg = albumimg;
        this.artist = artist;
        this.name = name;
        this.totaltime = totaltime;
        this.inserttime = inserttime;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAlbumid() {
        return albumid;
    }

    public void setAlbumid(Long albumid) {
        this.albumid = albumid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getAlbumimg() {
        return albumimg;
    }

    public void setAlbumimg(String albumimg) {
        this.albumimg = albumimg;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    public Long getInserttime() {
        return inserttime;
    }

    public void setInserttime(Long inserttime) {
        this.inserttime = inserttime;
    }

}
