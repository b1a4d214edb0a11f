/*
 * One track in a playlist or collection: track and album ids, album cover and name, artist, title,
 * play time and audio category, all read-only.
 */
package com.lannero.music.bean.online;

/**
 * 歌单或收藏里的歌曲
 */
public class PlaylistMusic {
    private long trackId;
    private long albumId;
    private String albumImage;
    private String albumname;
    private String artistname;
    private String name;
    /**
     * Kept as text; this class does not parse it into a duration.
     */
    private String playtime;
    private int audioCategoryId;

    public long getTrackId() {
        return trackId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public String getAlbumname() {
        return albumname;
    }

    public String getArtistname() {
        return artistname;
    }

    public String getName() {
        return name;
    }

    public String getPlaytime() {
        return playtime;
    }

    public int getAudioCategoryId() {
        return audioCategoryId;
    }
}
