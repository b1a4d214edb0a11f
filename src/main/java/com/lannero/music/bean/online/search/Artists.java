/*
 * An artist search page: a total count and the list of artist hits.
 */
package com.lannero.music.bean.online.search;

import java.util.List;

/**
 * 搜索结果页：歌手
 */
public class Artists {
    private int total;
    private List<Artist> list;

    public int getTotal() {
        return total;
    }

    public List<Artist> getList() {
        return list;
    }
}
