/*
 * Holds only the integer result code of a password reset.
 */
package com.lannero.music.bean.mobile_login_register_reset;

/**
 * 重置密码结果
 */
public class MobileResetPasswordInfo {
    private int result;

    public int getResult() {
        return result;
    }
}
