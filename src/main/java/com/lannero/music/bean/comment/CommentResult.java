/*
 * Holds a parsed comment query result: a result code, a message, and two separate comment lists,
 * one of the newest and one of the hottest.
 */
package com.lannero.music.bean.comment;

import java.util.List;

/**
 * 返回结果
 */
public class CommentResult {
    private int result;
    private String msg;

    private List<Comment> commentNewList;//最新评论
    private List<Comment> commentHotList;//最热评论

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Comment> getCommentNewList() {
        return commentNewList;
    }

    public void setCommentNewList(List<Comment> commentNewList) {
        this.commentNewList = commentNewList;
    }

    public List<Comment> getCommentHotList() {
        return commentHotList;
    }

    public void setCommentHotList(List<Comment> commentHotList) {
        this.commentHotList = commentHotList;
    }

    @Override
    public String toString() {
        // String concatenation prints a null list as null and otherwise calls that list's own
        // toString.
        return "CommentResult{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", commentNewList=" + commentNewList +
                ", commentHotList=" + commentHotList +
                '}';
    }
}
