/*
 * Data holder for one entry of a more-list; it has getters only, so its values are set from
 * outside its own methods.
 */
package com.lannero.music.entity;

/**
 * 更多列表的一项 (专辑、歌单、视频、网页); id is null for albums, which carry albumId
 */
public class CurrencyInfo {
    private Long id;
    /**
     * Boxed like id, so it may be null; callers that unbox it need a check.
     */
    private Long albumId;
    /**
     * Primitive, so an unset value reads 0 rather than null.
     */
    private long musicListId;
    private String title;
    private String cnTitle;
    private String introduce;
    private String url;
    private String smallImg;
    private String artist;

    public Long getId() {
        return id;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public long getMusicListId() {
        return musicListId;
    }

    public String getTitle() {
        return title;
    }

    public String getCnTitle() {
        return cnTitle;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getUrl() {
        return url;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public String getArtist() {
        return artist;
    }
}
