package com.lannero.music.bean.online;

/**
 * 游者云登录 result
 */
public class YzLoginResult {
    // 结果码
    private int code;

    // 结果描述
    private String msg;


}
