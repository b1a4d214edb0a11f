/*
 * Wraps the albums of one group; the list is null until filled.
 */
package com.lannero.music.bean.online;

import java.util.List;

/**
 * 分组下的专辑
 */
public class AlbumList {
    private List<Album> album;

    public List<Album> getAlbum() {
        return album;
    }
}
