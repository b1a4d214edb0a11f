/*
 * Concrete product for a monthly streaming plan, filled through one of three constructors or
 * through setters. It holds price, name, image, a canBuy text flag, a third-party id, state, a
 * month count and a left flag. Its AbstractProduct getters return these fields directly:
 * getDfimProductId returns productid and getDbThirdPartyId returns dbthirdpartyId.
 */
package com.lannero.music.bean.streammealinfo;

public class StreamMealInfo extends AbstractProduct {

    private float price;
    private String  name;
    private String imgUrl;
    private String canBuy;
    private Long dbthirdpartyId;

    /**
     * Leaves dbthirdpartyId, month, canBuy and imgUrl null and state empty. Type stays 0 unless
     * setType is called.
     */
    public StreamMealInfo(Long productid, float price, String name) {
        this.productid = productid;
        this.price = price;
        this.name = name;
    }
    public StreamMealInfo(){

    }

    public StreamMealInfo(Long productid, Long dbthirdpartyId,float price, String name, String state, Integer month,boolean left) {
        this.productid=productid;
        this.dbthirdpartyId = dbthirdpartyId;
        this.price = price;
        this.name = name;
        this.state = state;
        this.month = month;
        this.left = left;
    }

    public  Long getDbthirdpartyId() {
        return dbthirdpartyId;
    }

    public void setDbthirdpartyId(Long thirdpartyId) {
        this.dbthirdpartyId = thirdpartyId;
    }
    @Override
    public int getType(){
        return this.type;
    }
    @Override
    public Boolean isCanBuy() {
        return  canBuy.equalsIgnoreCase("y");
    }

    @Override
    public float getPrice() {
        return  price;
    }

    @Override
    public Long getDfimProductId() {
        return  productid;
    }

    @Override
    public Long getDbThirdPartyId() {
        return dbthirdpartyId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String state="";

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    private Integer month;

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    /**
     * Public, so it can be read or written directly as well as through isLeft and setLeft.
     */
    public boolean left;

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    /**
     * Same test as isCanBuy, but it returns a primitive boolean.
     */
    public boolean getCanBuy() {
        return  canBuy.equalsIgnoreCase("y");
    }

    public void setCanBuy(String canBuy) {
        this.canBuy = canBuy;
    }

    @Override
    public String toString() {
        return "StreamMealInfo{" +
                "productid=" + productid +
                "dbthirdProductid=" +dbthirdpartyId +
                ", price=" + price +
                ", name='" + name + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", canBuy='" + canBuy + '\'' +
                ", state='" + state + '\'' +
                ", month=" + month +
                ", left=" + left +
                '}';
    }
    /**
     * Reads state "N", in any case, as a free meal. The default empty state, a null state and any
     * other value give false.
     */
    public boolean hasFreeMeal(){
        return "N".equalsIgnoreCase(state);
    }
}
