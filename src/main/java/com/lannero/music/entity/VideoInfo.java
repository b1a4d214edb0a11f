/*
 * Holds one video's data: a boxed Long id that stays null until set, a name kept in the field NAME
 * with getNAME and setNAME, a play address, an artist name and an introduction. It has only
 * getters and setters.
 */
package com.lannero.music.entity;

/**
 * Description:视频扩展类
 */
public class VideoInfo {
    private Long videoId; //视频id
    private String NAME; //视频名字
    private String playurl; //视频地址
    private String artistName; //艺术家
    private String introduction; //视频介绍

    public Long getVideoId() {
        return videoId;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

}
