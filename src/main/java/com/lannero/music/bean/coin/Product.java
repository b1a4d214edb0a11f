/*
 * Holds the id and price of the coin package the user picked, fixed at construction since there
 * are no setters.
 */
package com.lannero.music.bean.coin;

/**
 * 选中要购买的音币产品
 */
public class Product {
    private long productId;
    private float price;

    public Product(long productId, float price) {
        this.productId = productId;
        this.price = price;
    }

    public long getProductId() {
        return productId;
    }

    public float getPrice() {
        return price;
    }
}
