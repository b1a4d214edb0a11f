package com.lannero.music.bean.online;

/**
 * Plain mutable holder for one sellable item: id, market and shop prices, name, small image,
 * introduction, an int property and several link strings. Each field has a getter and setter, and
 * toString dumps all eleven fields. There is no parsing or validation; callers fill it through the
 * setters.
 */
public class Goods {
    private String fanSeries;
    private String wdUrl;

    public String getFanSeries() {
        return fanSeries;
    }

    public void setFanSeries(String fanSeries) {
        this.fanSeries = fanSeries;
    }

    public String getWdUrl() {
        return wdUrl;
    }

    public void setWdUrl(String wdUrl) {
        this.wdUrl = wdUrl;
    }
    /**
     * Fields are declared in three groups between the accessors; their order has no effect, and
     * toString lists them in its own fixed order.
     */
    private long goodsId;
    /**
     * The two prices are independent floats: nothing ties marketPrice to shopPrice or checks their
     * sign, and both read 0.0f until set.
     */
    private float marketPrice;
    private String channelUrl;
    private float shopPrice;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public float getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(float shopPrice) {
        this.shopPrice = shopPrice;
    }
    /**
     * These strings start as null and stay so until set.
     */
    private String tbUrl;
    private String name;
    private String smallImage;
    private int property;
    private String introduction;

    public String getTbUrl() {
        return tbUrl;
    }

    public void setTbUrl(String tbUrl) {
        this.tbUrl = tbUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, so an unset string prints as
        // 'null' while an unset price prints as 0.0. Nothing is escaped, so a quote inside a value
        // is printed as is.
        return "Goods{" +
                "fanSeries='" + fanSeries + '\'' +
                ", wdUrl='" + wdUrl + '\'' +
                ", goodsId=" + goodsId +
                ", marketPrice=" + marketPrice +
                ", channelUrl='" + channelUrl + '\'' +
                ", shopPrice=" + shopPrice +
                ", tbUrl='" + tbUrl + '\'' +
                ", name='" + name + '\'' +
                ", smallImage='" + smallImage + '\'' +
                ", property=" + property +
                ", introduction='" + introduction + '\'' +
                '}';
    }
}
