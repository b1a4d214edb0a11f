package com.lannero.music.bean.online;

/**
 * 通用结果, result true when the server did it
 */
public class Result {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
