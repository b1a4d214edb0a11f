/*
 * Name and text of the comment being replied to, read through getters only.
 */
package com.lannero.music.bean.comment;

/**
 * 被回复的评论
 */
public class Reply {
    private String name;
    private String comment;

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }
}
