/*
 * One recommended album with id, name, artist, image and introduction, plus a collected flag.
 */
package com.lannero.music.bean.online;

/**
 * 智能推荐专辑
 */
public class RecommendAlbum {
    private long albumId;
    private String name;
    private String artist;
    private String img;
    private String introduction;
    private int isCollect;

    public long getAlbumId() {
        return albumId;
    }

    public String getName() {
        return name;
    }

    public String getArtist() {
        return artist;
    }

    public String getImg() {
        return img;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsCollect() {
        return isCollect;
    }

    /**
     * The only setter, so the collected flag can change in place after loading.
     */
    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
