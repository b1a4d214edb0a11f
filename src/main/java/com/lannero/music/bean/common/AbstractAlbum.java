/*
 * Base for album beans, adding name, small image and artist to AbstractDomain.
 */
package com.lannero.music.bean.common;

//专辑最简信息
public abstract class AbstractAlbum extends AbstractDomain {
    /**
     * These fields are protected, so subclass constructors such as HeaderAlbum and Album assign
     * them directly.
     */
    protected String name;
    protected String smallimg;
    protected String artist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSmallimg() {
        return smallimg;
    }

    public void setSmallimg(String smallimg) {
        this.smallimg = smallimg;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
