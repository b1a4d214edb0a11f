/*
 * Image, name and comment text of the service contact shown after a purchase, all read-only.
 */
package com.lannero.music.bean.online;

/**
 * 购买成功后的客服信息
 */
public class BoughtSuccessResult {
    private String img;
    private String name;
    private String comment;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }
}
