package com.lannero.music.bean.online;

/**
 * 支付宝下单结果: the order string handed to the Alipay SDK
 */
public class DfimAliPayResult {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
