/*
 * Holds a parsed coin gift list response: a result code, an error message, and one CoinPresent per
 * gift record with its amount, expiry text, trade time and source code.
 */
package com.lannero.music.bean.coin;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PresentList {
    private int result;
    private String errMsg;
    /**
     * Gson reads this list from the JSON key coinGiftList rather than from the field name.
     */
    @SerializedName("coinGiftList")
    private List<CoinPresent> coinPresentList;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<CoinPresent> getCoinPresentList() {
        return coinPresentList;
    }

    public void setCoinPresentList(List<CoinPresent> coinPresentList) {
        this.coinPresentList = coinPresentList;
    }

    /**
     * One gift record; coin is a double, so amounts keep fractions, while tradeTime is a plain
     * long whose unit is not fixed in this class.
     */
    public static class CoinPresent {
        //  - expiredDate:赠送有效期
        //  - tradeTime:交易时间
        //  - extra:来源活动代码
        //  - coin:币总量
        private String expiredDate;
        private long tradeTime;
        private String extra;
        private double coin;

        public String getExpiredDate() {
            return expiredDate;
        }

        public void setExpiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
        }

        public long getTradeTime() {
            return tradeTime;
        }

        public void setTradeTime(long tradeTime) {
            this.tradeTime = tradeTime;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public double getCoin() {
            return coin;
        }

        public void setCoin(double coin) {
            this.coin = coin;
        }
    }
}
