/*
 * A song search page: a total count and the list of Music hits.
 */
package com.lannero.music.bean.online.search;

import java.util.List;

/**
 * 搜索结果页：歌曲
 */
public class Musics {
    private int total;
    private List<Music> list;

    public int getTotal() {
        return total;
    }

    public List<Music> getList() {
        return list;
    }
}
