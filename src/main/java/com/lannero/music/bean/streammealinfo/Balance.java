/*
 * Holds only the account balance as a float, read-only.
 */
package com.lannero.music.bean.streammealinfo;

/**
 * 账户余额
 */
public class Balance {
    private float balance;

    public float getBalance() {
        return balance;
    }
}
