package com.lannero.music.bean.js;

/**
 * 网页调用本地功能的参数 (JSON from the page's callLocal handler): type picks the action, ID the
 * album/track/product, ext an extra value (price, share text), cUrl a page to open.
 */
public class CallLocalParam {
    private int type;
    private String ID;
    private String ext;
    private String cUrl;

    public int getType() {
        return type;
    }

    public String getID() {
        return ID;
    }

    public String getExt() {
        return ext;
    }

    public String getcUrl() {
        return cUrl;
    }
}
