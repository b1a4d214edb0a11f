/*
 * Result code and message of an upload, plus the new image URL for an avatar.
 */
package com.lannero.music.bean.online;

/**
 * 上传昵称/头像结果
 */
public class UploadResult {
    private int result;
    private String msg;
    private String imgurl;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getImgurl() {
        return imgurl;
    }
}
