/*
 * Holds a phone login response: the account number as a string and an int result code.
 */
package com.lannero.music.bean.mobile_login_register_reset;

public class MobileLoginInfo {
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
