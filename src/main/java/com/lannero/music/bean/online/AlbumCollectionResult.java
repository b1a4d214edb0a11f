/*
 * A single count of how many users collected an album, read-only.
 */
package com.lannero.music.bean.online;

/**
 * 专辑被收藏数
 */
public class AlbumCollectionResult {
    private int num;

    public int getNum() {
        return num;
    }
}
