/*
 * One album of a featured column: its id as text, name, cn_name, artist and a small image URL.
 * These are set field by field; the class has setters but no getters.
 */
package com.lannero.music.bean.online;

/**
 * 精品栏目里的专辑
 */
public class BoutiqueAlbumItem {
    private String id;
    private String name;
    private String cn_name;
    private String artist;
    private String smallimg;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setSmallimg(String smallimg) {
        this.smallimg = smallimg;
    }
}
