/*
 * One playlist: id, name, cover image URL and track count. Only the name can be changed after the
 * object is filled.
 */
package com.lannero.music.bean.online;

/**
 * 歌单
 */
public class PlaylistListItem {
    private long playlistId;
    private String name;
    private String imgurl;
    private int count;

    public long getPlaylistId() {
        return playlistId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getCount() {
        return count;
    }
}
