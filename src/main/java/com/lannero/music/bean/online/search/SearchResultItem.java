/*
 * A search row built field by field through setters, with no getters.
 */
package com.lannero.music.bean.online.search;

/**
 * 搜索结果的一项; secondName is the subtitle (artist) of the row
 */
public class SearchResultItem {
    /**
     * Kept as text here, unlike the long contentid of the search Album and Artist beans.
     */
    private String contentid;
    private String name;
    private String mediaType;
    private String imgurl;
    private String secondName;

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }
}
