/*
 * Serializable base for purchasable products. It stores a product id, a content id that starts at
 * 0 rather than null, and a settable type. Subclasses supply type, price, name, image,
 * purchasability and two further ids through abstract getters.
 */
package com.lannero.music.bean.streammealinfo;

import java.io.Serializable;

public abstract class AbstractProduct implements Serializable{

    protected   Long productid;
    protected   Long contentId = 0L;

    //类型
    protected int type;
    public void  setType(int type){
        this.type=type;
    }

    /**
     * Type can be set here but reading it is abstract, so setType only has an effect if the
     * subclass returns this field.
     */
    public abstract int getType();
    public abstract Boolean isCanBuy();
    public abstract float getPrice();
    public abstract Long getDfimProductId();
    public abstract Long getDbThirdPartyId();
    public abstract String getName();
    public abstract String getImgUrl();

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public Long getContentId() {
        return contentId;
    }

    public Long getProductid() {
        return productid;
    }

    public void setProductid(Long productid) {
        this.productid = productid;
    }
}
