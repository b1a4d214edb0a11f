package com.lannero.music.bean.common;

import java.io.Serializable;

/**
 * 歌曲最简信息, the base of every track the player handles (online and local).
 */
public abstract class AbstractMusic implements Serializable {
    protected Long id;
    protected String name;
    protected Long albumid;
    protected String artist;
    protected String totaltime;// 时长
    protected int trackno;// 曲序
    protected String playurl;
    protected String playingPath;// 本地播放路径

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getAlbumid() {
        return albumid;
    }

    public String getArtist() {
        return artist;
    }

    /** 演唱者, the same as the artist */
    public String getActor() {
        return artist;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public int getTrackno() {
        return trackno;
    }

    public String getPlayUrl() {
        return playurl;
    }

    public String getPlayingPath() {
        return playingPath;
    }

    public abstract String getAlbumName();

    public abstract String getAlbumImage();
}
