/*
 * A download package product: price, name, image, a buy flag and a third-party id, all exposed
 * through the AbstractProduct getters.
 */
package com.lannero.music.bean.streammealinfo;

/**
 * 下载套餐产品 (an element of DownloadMealInfo.downloadSet).
 */
public class DownloadSet extends AbstractProduct {
    private float price;
    private String name;
    private String imgUrl;
    private String canBuy;
    private Long dbthirdpartyId;

    @Override
    public int getType() {
        // Returns the type field inherited from AbstractProduct, not a field declared here.
        return type;
    }

    /**
     * Only "Y" in any case counts; null gives false.
     */
    @Override
    public Boolean isCanBuy() {
        // Never returns null: "y" gives true, while "N" or "yes" gives false.
        return "Y".equalsIgnoreCase(canBuy);
    }

    @Override
    public float getPrice() {
        return price;
    }

    @Override
    public Long getDfimProductId() {
        // Returns the inherited productid field.
        return productid;
    }

    @Override
    public Long getDbThirdPartyId() {
        return dbthirdpartyId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }
}
