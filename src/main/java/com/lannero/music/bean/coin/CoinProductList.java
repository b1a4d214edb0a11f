/*
 * Read-only list of coin packages the user can buy, each with a product id, two prices and an
 * extra text.
 */
package com.lannero.music.bean.coin;

import java.util.List;

/**
 * 音币产品列表; marketPrice is the number of coins, shopPrice what they cost.
 */
public class CoinProductList {
    /**
     * Null until filled, since there is no setter or constructor argument.
     */
    private List<CoinProduct> productList;

    public List<CoinProduct> getProductList() {
        return productList;
    }

    /**
     * One purchasable package, read through getters only.
     */
    public static class CoinProduct {
        private long productId;
        private float shopPrice;
        private float marketPrice;
        private String extra;

        public long getProductId() {
            return productId;
        }

        public float getShopPrice() {
            return shopPrice;
        }

        public float getMarketPrice() {
            return marketPrice;
        }

        public String getExtra() {
            return extra;
        }
    }
}
