/*
 * A plain holder of six string fields with accessors, filled from a flac stream response; reset
 * clears them all so one instance can be filled again.
 */
package com.lannero.music.playassistant;

/**
 * The signed stream address and the OSS headers from the flac stream response (see YunOssInfoUtil).
 * Every field starts as null, which callers test for.
 */
public class YunOssInfo {
    private String url;
    private String date;
    private String authorization;
    private String xOssSecurity;
    private String validatecode;
    private String play;

    /**
     * Returns every field to null, the same state as a new instance. After a refill that sets only
     * some fields, values from an earlier response are then not mixed in.
     */
    public void reset() {
        url = null;
        date = null;
        authorization = null;
        xOssSecurity = null;
        validatecode = null;
        play = null;
    }

    public String geturl() {
        return url;
    }

    public void seturl(String url) {
        this.url = url;
    }

    public String getdate() {
        return date;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getXOssSecurity() {
        return xOssSecurity;
    }

    public void setXOssSecurity(String xOssSecurity) {
        this.xOssSecurity = xOssSecurity;
    }

    public void setValidatecode(String validatecode) {
        this.validatecode = validatecode;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }
}
