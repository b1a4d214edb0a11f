/*
 * Holds one row of PLAY_LIST_MUSIC as boxed fields with getters and setters; PlayListMusicDao
 * fills it through the nine-argument constructor when reading a row and through the setters on
 * refresh or after insert.
 */
package com.lannero.music.db;

/**
 * One track of a PlayList (joined on playListId); albumId holds the numeric album id as text.
 */
public class PlayListMusic {

    /**
     * Primary key; null until PlayListMusicDao's updateKeyAfterInsert stores the new row id.
     */
    private Long id;
    /**
     * Together with trackId this pair is unique in the table, so when both are non-null a track
     * appears at most once per playListId.
     */
    private Long playListId;
    private Long trackId;
    private String albumId;
    private String smallImg;
    private String albumName;
    private String actor;
    private String name;
    private String recordingTime;

    public PlayListMusic() {
    }

    /**
     * PlayListMusicDao.readEntity passes the nine cursor columns in exactly this order; several
     * parameters are adjacent Strings, so a reordering still compiles but swaps values.
     */
    public PlayListMusic(Long id, Long playListId, Long trackId, String albumId, String smallImg, String albumName, String actor, String name, String recordingTime) {
        this.id = id;
        this.playListId = playListId;
        this.trackId = trackId;
        this.albumId = albumId;
        this.smallImg = smallImg;
        this.albumName = albumName;
        this.actor = actor;
        this.name = name;
        this.recordingTime = recordingTime;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPlayListId() {
        return playListId;
    }

    public void setPlayListId(Long playListId) {
        this.playListId = playListId;
    }

    public Long getTrackId() {
        return trackId;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecordingTime() {
        return recordingTime;
    }

    public void setRecordingTime(String recordingTime) {
        this.recordingTime = recordingTime;
    }

}
