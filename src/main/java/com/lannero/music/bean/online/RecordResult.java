/*
 * Result code and a count from recording a task such as sign-in.
 */
package com.lannero.music.bean.online;

/**
 * 任务记录 (签到、分享)
 */
public class RecordResult {
    private int result;
    private int count;

    public int getResult() {
        return result;
    }

    public int getCount() {
        return count;
    }
}
