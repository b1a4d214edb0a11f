/*
 * Result code and error message from redeeming a music voucher, read-only.
 */
package com.lannero.music.bean.online;

/**
 * 音乐券充值结果
 */
public class RechargeResult {
    private int result;
    private String errMsg;

    public int getResult() {
        return result;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
