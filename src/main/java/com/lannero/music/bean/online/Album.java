/*
 * Album entry in a channel list, adding a kwid and a cn_name to the base album fields.
 */
package com.lannero.music.bean.online;

import com.lannero.music.bean.common.AbstractAlbum;
import com.lannero.music.bean.online.channel.MenuAlbum;

/**
 * 频道专辑列表
 */
public class Album extends AbstractAlbum {

    private String kwid;
    private String cn_name;

    public Album() {
    }

    /**
     * Copies id, artist, name, cn_name and the image url from a MenuAlbum; kwid is not set and
     * stays null.
     */
    public Album(MenuAlbum menuAlbum) {
        id=menuAlbum.getAlbumId();
        artist=menuAlbum.getArtistname();
        name=menuAlbum.getName();
        cn_name=menuAlbum.getCn_name();
        smallimg=menuAlbum.getImgurl();
    }

    public String getCn_name() {
        return cn_name;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public String getKwid() {
        return kwid;
    }

    public void setKwid(String kwid) {
        this.kwid = kwid;
    }
}
