/*
 * Holds an account number and an integer result as a plain mutable bean, with no checks on either
 * value.
 */
package com.lannero.music.bean.wxlogin;

public class WxResultDfim {
    private String accountNo;
    private int result;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
