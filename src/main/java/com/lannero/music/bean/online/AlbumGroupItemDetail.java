/*
 * Holds one album entry shown in a group: small image, artist, name and id, plus image url, GIF
 * url and source type for slider entries. It can be built from a SliderContent, a recommended
 * Music or a MenuContent. It also passes between Android components as a Parcelable, using
 * writeToParcel and the Parcel constructor.
 */
package com.lannero.music.bean.online;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannero.music.bean.online.channel.MenuContent;
import com.lannero.music.bean.online.recommend.Music;

/**
 *专辑分组项详情， 编辑精选里的一项
 */
public class AlbumGroupItemDetail implements Parcelable {
    private String smallimg;
    private String artist;
    private String name;
    private long id;

    /**
     * These three fields are set only by the SliderContent constructor and by the setters.
     */
    private String imgUrl;
    private String gifUrl;
    private String sourceType;


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSmallimg(String smallimg) {
        this.smallimg = smallimg;
    }

    public String getSmallimg() {
        return smallimg;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtist() {
        return artist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    @Override
    public int describeContents() {
        // Returning 0 says the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only smallimg, artist, name and id, in this order. A Parcel stores no field
        // names, so the Parcel constructor must read the values back in exactly this order.
        dest.writeString(this.smallimg);
        dest.writeString(this.artist);
        dest.writeString(this.name);
        dest.writeLong(this.id);
    }

    public AlbumGroupItemDetail() {
    }

    /**
     * Reads in the order writeToParcel wrote. imgUrl, gifUrl and sourceType are not in the parcel,
     * so they stay null on the rebuilt object.
     */
    protected AlbumGroupItemDetail(Parcel in) {
        this.smallimg = in.readString();
        this.artist = in.readString();
        this.name = in.readString();
        this.id = in.readLong();
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a parcel.
     */
    public static final Creator<AlbumGroupItemDetail> CREATOR = new Creator<AlbumGroupItemDetail>() {
        @Override
        public AlbumGroupItemDetail createFromParcel(Parcel source) {
            return new AlbumGroupItemDetail(source);
        }

        @Override
        public AlbumGroupItemDetail[] newArray(int size) {
            return new AlbumGroupItemDetail[size];
        }
    };

    public AlbumGroupItemDetail(SliderContent sliderContent) {
        // The slider image url fills both smallimg and imgUrl, and the content title becomes name.
        this.smallimg = sliderContent.getImgUrl();
        this.artist = sliderContent.getArtistName();
        this.name = sliderContent.getContentTitle();
        this.id = sliderContent.getContentId();

        this.imgUrl = sliderContent.getImgUrl();
        this.gifUrl=sliderContent.getGifUrl();
        this.sourceType=sliderContent.getSourceType();

    }

    public AlbumGroupItemDetail(Music music) {
        // Uses the Music's album image as the small image; imgUrl, gifUrl and sourceType stay
        // null.
        this.smallimg = music.getAlbumimg();
        this.artist = music.getArtist();
        this.name = music.getName();
        this.id = music.getId();
    }

    public AlbumGroupItemDetail(MenuContent menuContent) {
        this.smallimg = menuContent.getImgurl();
        this.artist = menuContent.getArtistname();
        this.name = menuContent.getName();
        // Uses the menu content's album id as this entry's id.
        this.id = menuContent.getAlbumId();
    }
}
