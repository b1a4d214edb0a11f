/*
 * One downloaded track: ids, names, audio category and file size, read through getters only.
 */
package com.lannero.music.bean.online;

/**
 * 下载记录
 */
public class DownloadHistory {
    private long trackId;
    private String name;
    private String artistName;
    private String albumName;
    private int audioCategoryId;
    /**
     * A float, so fractional sizes such as 3.5 are kept.
     */
    private float size; // MB

    public long getTrackId() {
        return trackId;
    }

    public String getName() {
        return name;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getAudioCategoryId() {
        return audioCategoryId;
    }

    public float getSize() {
        return size;
    }
}
