/*
 * One carousel entry: display order, content id, title, image URL, type and link URL, all
 * read-only.
 */
package com.lannero.music.bean.online;

/**
 * 轮播的一项 (Slider.content); type "album" opens the album contentId, other types open linkUrl
 */
public class Content {
    /**
     * An order value from the data itself; this class does not sort by it.
     */
    private int displayOrder;
    private long contentId;
    private String contentTitle;
    private String imgUrl;
    private String type;
    private String linkUrl;

    public int getDisplayOrder() {
        return displayOrder;
    }

    public long getContentId() {
        return contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getType() {
        return type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
