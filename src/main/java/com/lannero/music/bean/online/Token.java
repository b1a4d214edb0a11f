/*
 * Holds only the auth string that a web page uses.
 */
package com.lannero.music.bean.online;

/**
 * 网页用的授权
 */
public class Token {
    private String auth;

    public String getAuth() {
        return auth;
    }
}
