/*
 * Holds one parsed batch of coin trade records: a result code, an error message, a total count and
 * the records themselves. total is stored apart from list, so nothing here makes it equal
 * list.size().
 */
package com.lannero.music.bean.coin;

import java.util.List;

public class TradeRecordResult {
    private int total;
    private int result;
    private List<TradeRecord> list;
    private String errMsg;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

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

    public List<TradeRecord> getList() {
        return list;
    }

    public void setList(List<TradeRecord> list) {
        this.list = list;
    }

    /**
     * One trade: a float price, a last-update time kept as a long, a trade type string and a name.
     */
    public static class TradeRecord {
        private float dealPrice;
        private long lastupdate;
        private String tradeType;
        /**
         * The field is spelled Name with a capital N; setName assigns it without this because the
         * parameter name differs in case.
         */
        private String Name;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public long getLastupdate() {
            return lastupdate;
        }

        public void setLastupdate(long lastupdate) {
            this.lastupdate = lastupdate;
        }

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public float getDealPrice() {
            return dealPrice;
        }

        public void setDealPrice(float dealPrice) {
            this.dealPrice = dealPrice;
        }
    }
}
