/*
 * Holds only the integer result code of a code request or a registration.
 */
package com.lannero.music.bean.mobile_login_register_reset;

/**
 * 获取验证码/注册结果
 */
public class MobileRegisterInfo {
    private int result;

    public int getResult() {
        return result;
    }
}
