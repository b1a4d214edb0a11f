/*
 * Holds one advertisement's settings: an activity code, two published flags, image, GIF and video
 * sources, a source type, a comment, and ad and content type strings. Nothing is checked or
 * derived here; it is plain state read by callers.
 */
package com.lannero.music.bean.online;

public class Ad {

    private String ADActivityCode;
    private boolean channelADPublished;
    /**
     * Its accessors are isADPublished and setADPublished, dropping the field's own is prefix.
     */
    private boolean isADPublished;
    private String img;
    private String gifImg;
    private String videoSource;
    /**
     * sourceType and adContentType are free strings; this class does not check them against img,
     * gifImg or videoSource.
     */
    private String sourceType;
    private String comment;
    private String adType;
    private String adContentType;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGifImg() {
        return gifImg;
    }

    public void setGifImg(String gifImg) {
        this.gifImg = gifImg;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getADActivityCode() {
        return ADActivityCode;
    }

    public void setADActivityCode(String ADActivityCode) {
        this.ADActivityCode = ADActivityCode;
    }

    public boolean isChannelADPublished() {
        return channelADPublished;
    }

    public void setChannelADPublished(boolean channelADPublished) {
        this.channelADPublished = channelADPublished;
    }

    public boolean isADPublished() {
        return isADPublished;
    }

    public void setADPublished(boolean ADPublished) {
        isADPublished = ADPublished;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdContentType() {
        return adContentType;
    }

    public void setAdContentType(String adContentType) {
        this.adContentType = adContentType;
    }
}
