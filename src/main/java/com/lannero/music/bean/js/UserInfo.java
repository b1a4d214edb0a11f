/*
 * User data sent to a web page: API key, balance, VIP flag, version code and, optionally, channel,
 * avatar and nickname.
 */
package com.lannero.music.bean.js;

/**
 * 推送给网页的用户信息 (turned into JSON with Gson).
 */
public class UserInfo {
    private String apikey;
    private float balance;
    private int isVip;
    private int versionCode;
    private String channel;
    private String avatar;
    private String nickname;

    public UserInfo(String apikey, float balance, int isVip, int versionCode) {
        this.apikey = apikey;
        this.balance = balance;
        this.isVip = isVip;
        this.versionCode = versionCode;
    }

    /**
     * Passes the first four values to the short constructor, which leaves these three null.
     */
    public UserInfo(String apikey, float balance, int isVip, int versionCode, String channel, String avatar, String nickname) {
        this(apikey, balance, isVip, versionCode);
        this.channel = channel;
        this.avatar = avatar;
        this.nickname = nickname;
    }
}
