/*
 * Plain mutable holder for a purchased item: product, album and artist ids, shop price, names,
 * small image, audio category and a last-update value. It has one getter and setter per field and
 * no parsing or checks.
 */
package com.lannero.music.bean.online;

public class BoughtItemInfo {
    /**
     * Numeric fields start at 0 and the price at 0.0f until a setter runs, so a zero cannot be
     * told apart from a value never set.
     */
    private long productId;
    private float shopPrice;
    /**
     * String fields start as null, unlike the empty-string defaults used by Artist.
     */
    private String smallImg;
    private String artistname;
    private String name;
    private long albumId;
    private long artistId;
    private long lastupdate;
    private String audioCategory;

    public String getAudioCategory() {
        return audioCategory;
    }

    public void setAudioCategory(String audioCategory) {
        this.audioCategory = audioCategory;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public float getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(float shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getArtistname() {
        return artistname;
    }

    public void setArtistname(String artistname) {
        this.artistname = artistname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getArtistId() {
        return artistId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public long getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(long lastupdate) {
        this.lastupdate = lastupdate;
    }
}
