/*
 * Wraps the artists of one group; the list is null until filled.
 */
package com.lannero.music.bean.online;

import java.util.List;

/**
 * 分组下的歌手
 */
public class ArtistList {
    private List<Artist> list;

    public List<Artist> getList() {
        return list;
    }
}
