/*
 * Holds a parsed wallet response: a result code, an error message and three float amounts for
 * total spent, spendable balance and spendable gift coins.
 */
package com.lannero.music.bean.coin;

public class WalletInfo {
    private int result;
    private float count;//音币消费总量
    private float coin;//可用余额
    private float coin_gift;//可用赠送币
    private String errMsg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public float getCount() {
        return count;
    }

    public void setCount(float count) {
        this.count = count;
    }

    public float getCoin() {
        return coin;
    }

    public void setCoin(float coin) {
        this.coin = coin;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * These accessors keep the underscore of the coin_gift field in their names.
     */
    public float getCoin_gift() {
        return coin_gift;
    }

    public void setCoin_gift(float coin_gift) {
        this.coin_gift = coin_gift;
    }
}
