/*
 * An album search page: a total count and the list of album hits.
 */
package com.lannero.music.bean.online.search;

import java.util.List;

/**
 * 搜索结果页：专辑
 */
public class Albums {
    private int total;
    private List<Album> list;

    public int getTotal() {
        return total;
    }

    public List<Album> getList() {
        return list;
    }
}
