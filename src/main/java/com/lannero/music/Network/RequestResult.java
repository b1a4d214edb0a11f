package com.lannero.music.Network;

/** HTTP status code (or a negative error code), body text and content type of one request. */
public class RequestResult {
    private int code = -1;
    private String result = "";
    private String contentType;

    public RequestResult() {
    }

    public RequestResult(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
}
