/*
 * Result code and message returned when posting a comment, read-only with no setters.
 */
package com.lannero.music.bean.comment;

/**
 * 发表评论结果
 */
public class SendCommentResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
