/*
 * A single count of the comments on an album, read through getNum.
 */
package com.lannero.music.bean.online;

/**
 * 专辑评论数
 */
public class AlbumCommentCountResult {
    private int num;

    public int getNum() {
        return num;
    }
}
