package com.lannero.music.bean.online;

/**
 * 微信网页支付下单结果: the page to open
 */
public class WxWebPayResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
