/*
 * An article category: its numeric id and display name, read-only.
 */
package com.lannero.music.bean.online;

/**
 * 文章分类
 */
public class NewsType {
    private int newstypeid;
    private String typeName;

    public int getNewstypeid() {
        return newstypeid;
    }

    public String getTypeName() {
        return typeName;
    }
}
