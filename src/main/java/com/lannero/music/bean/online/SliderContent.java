/*
 * A carousel or advertising entry, carried as a WMADResponse, holding image, link, gif and video
 * URLs, ad tracking fields, a bit depth and an optional nested list of further entries. The type
 * string decides which fields act as the title and subtitle: getTitle and getSubTitle both switch
 * on it against the TYPE_ constants. Nested entries are read through a getter that never returns
 * null.
 */
package com.lannero.music.bean.online;

import android.text.TextUtils;

import com.lannero.music.entity.WMADResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播内容
 */

public class SliderContent extends WMADResponse {

    private String imgUrl;// 静态图
    private float price;
    private String albumName;
    private String linkUrl;
    private String contentTitle;
    private int displayOrder;
    private String artistName;
    private String type;
    private long contentId;
    private String introduce;
    private String gifUrl;
    private String videoUrl;
    private String sourceType;
    private String ADActivityCode;// 广告编号
    private String adType;// 广告类型
    private String adContentType;// 广告内容类型
    private int bitDepth;
    private boolean isADPublished;// 该广告是否曝光

    /**
     * These are the values getTitle and getSubTitle switch on. TYPE_SAFARI is not a case in either
     * switch, so it falls through to the default branch.
     */
    public static final String TYPE_ALBUM = "album";
    public static final String TYPE_CHARGE = "charge";
    public static final String TYPE_BROADCAST = "broadcast";
    public static final String TYPE_URL = "url";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_MV = "mv";
    public static final String TYPE_MUSIC_LIST = "musiclist";
    public static final String TYPE_SAFARI = "safari";
    public static final String TYPE_GOODS = "goods";
    public static final String TYPE_VIPPAY = "vipPay";
    public static final String TYPE_TRACK = "track";

    private List<AlbumGroupItemDetail> musicListcontent;
    /** 16bit和24bit */
    public static final int MUSIC_ENCODE_16_BIT = 0x10;
    public static final int MUSIC_ENCODE_24_BIT = 0x18;

    private List<SliderContent> sliderContents;

    /**
     * An empty marker annotation: getType carries it, but it defines no allowed values and
     * performs no check.
     */
    public @interface Type {}


    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public float getPrice() {return price;}

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public
    @Type
    String getType() {
        return type;
    }

    public long getContentId() {
        return contentId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public List<AlbumGroupItemDetail> getMusicListcontent() {
        return musicListcontent;
    }

    public void setMusicListcontent(List<AlbumGroupItemDetail> musicListcontent) {
        this.musicListcontent = musicListcontent;
    }

    public boolean isADPublished() {
        return isADPublished;
    }

    public void setADPublished(boolean ADPublished) {
        isADPublished = ADPublished;
    }

    public String getADActivityCode() {
        return ADActivityCode;
    }

    public void setADActivityCode(String ADActivityCode) {
        this.ADActivityCode = ADActivityCode;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdContentType() {
        return adContentType;
    }

    public void setAdContentType(String adContentType) {
        this.adContentType = adContentType;
    }

    /**
     * Returns only the image URL, so printing an entry shows that URL, or null when none is set.
     */
    @Override
    public String toString() {
        return getImgUrl();
    }

    public String getTitle() {
        // A switch on a String calls hashCode on it, so a null type throws NullPointerException
        // here.
        switch (type) {
            case TYPE_ALBUM:
                // Albums prefer the content title and fall back to the album name when the title
                // is null or empty; for example, contentTitle "" and albumName "Blue" gives
                // "Blue".
                return !TextUtils.isEmpty(contentTitle) ? contentTitle : albumName;
            case TYPE_BROADCAST:
            case TYPE_URL:
            case TYPE_MUSIC_LIST:
            case TYPE_VIDEO:
            case TYPE_MV:
            case TYPE_CHARGE:
            case TYPE_VIPPAY:
            case TYPE_GOODS:
            case TYPE_TRACK:
                // These types always use contentTitle, even when it is null or empty, with no
                // fallback.
                return contentTitle;
            default:
                // Any other type, including TYPE_SAFARI or an unrecognized string, uses albumName.
                return albumName;
        }
    }

    public String getSubTitle() {
        // A null type throws here, as in getTitle. Albums show the artist, the listed types show
        // the introduce text, and everything else shows the artist again, with no empty-value
        // fallback.
        switch (type) {
            case TYPE_ALBUM:
                return artistName;
            case TYPE_BROADCAST:
            case TYPE_URL:
            case TYPE_MUSIC_LIST:
            case TYPE_VIDEO:
            case TYPE_MV:
            case TYPE_CHARGE:
            case TYPE_GOODS:
            case TYPE_VIPPAY:
            case TYPE_TRACK:
                return introduce;
            default:
                return artistName;
        }
    }

    public List<SliderContent> getSliderContents() {
        // Returns a new empty list when none is set, so adding items to that list stores nothing;
        // call setSliderContents to keep entries.
        return sliderContents == null ? new ArrayList<SliderContent>() : sliderContents;
    }

    public void setSliderContents(List<SliderContent> sliderContents) {
        this.sliderContents = sliderContents;
    }
}
