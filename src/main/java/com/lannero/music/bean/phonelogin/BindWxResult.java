/*
 * Holds the outcome of a phone-login bind request as plain mutable state: an int result, the wx
 * name and avatar, phone number, unionid, customer and account numbers, and a password. Each has a
 * getter and a setter with no checks or defaults, and toString prints all eight of these fields.
 */
package com.lannero.music.bean.phonelogin;

public class BindWxResult {


    /**
     * result : 1
     * wxname : ipod
     * phoneNumber : bbbbb
     * unionid : ccccc
     * customerId : 1000
     * accountNo : 1000
     * wxavatar:ddddd
     */

    private int result;
    private String wxname;
    /**
     * Kept as long, like accountNo, so ids beyond the int range fit. Left unset, it reads 0, which
     * is also what an unset result reads.
     */
    private long customerId;
    private String phoneNumber;
    private String unionid;
    private long accountNo;
    private String wxavatar;
    private String password;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getWxname() {
        return wxname;
    }

    public void setWxname(String wxname) {
        this.wxname = wxname;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public long getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(long accountNo) {
        this.accountNo = accountNo;
    }

    public String getWxavatar() {
        return wxavatar;
    }

    public void setWxavatar(String wxavatar) {
        this.wxavatar = wxavatar;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, so a null string prints as
        // 'null' while an unset number prints as 0.
        return "BindWxResult{" +
                "result=" + result +
                ", wxname='" + wxname + '\'' +
                ", customerId=" + customerId +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", unionid='" + unionid + '\'' +
                ", accountNo=" + accountNo +
                ", wxavatar='" + wxavatar + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
