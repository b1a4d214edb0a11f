/*
 * Holds only an integer result code, read through getResult.
 */
package com.lannero.music.bean.online;

/**
 * 通用结果, result 0 ok
 */
public class CommonResult {
    private int result;

    public int getResult() {
        return result;
    }
}
