/*
 * Holds the code and message that a lyrics feedback request returns.
 */
package com.lannero.music.entity;

/**
 * 歌词反馈结果
 */
public class FeedBack {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
