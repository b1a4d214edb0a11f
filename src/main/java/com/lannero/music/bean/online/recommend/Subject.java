/*
 * Holds one recommendation subject: its metadata plus two track collections, a list of
 * MusicListItem and a list of Music. Each list is set and read on its own, and nothing links or
 * keeps the two in step. Getters return the stored references, and a list that was never set is
 * null.
 */
package com.lannero.music.bean.online.recommend;

import java.util.List;

public class Subject {

    private long id;
    private String name;
    private String bigimg;
    private String smallimg;
    private float price;
    /**
     * productid is a long here, while the track beans store their productid as a String.
     */
    private long productid;
    private String introduction;
    private int state;
    private String reference;
    private long mafid;
    private long kwid;
    private int isFlac;
    /**
     * An int score with no range check; it reads 0 until set.
     */
    private int score;
    /**
     * Both lists stay null until their setters run.
     */
    private List<MusicListItem> musicListItems;
    private List<Music> musics;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setBigimg(String bigimg) {
        this.bigimg = bigimg;
    }

    public String getBigimg() {
        return bigimg;
    }

    public void setSmallimg(String smallimg) {
        this.smallimg = smallimg;
    }

    public String getSmallimg() {
        return smallimg;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPrice() {
        return price;
    }

    public void setProductid(long productid) {
        this.productid = productid;
    }

    public long getProductid() {
        return productid;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }

    /**
     * Takes an int that widens to the long field on assignment, so this setter can only store
     * values within the int range; setMafid below does the same.
     */
    public void setKwid(int kwid) {
        this.kwid = kwid;
    }

    public long getKwid() {
        return kwid;
    }

    public void setMafid(int mafid) {
        this.mafid = mafid;
    }

    public long getMafid() {
        return mafid;
    }

    public void setIsFlac(int isFlac) {
        this.isFlac = isFlac;
    }

    public int getIsFlac() {
        return isFlac;
    }

    public void setMusicListItems(List<MusicListItem> musicListItems) {
        this.musicListItems = musicListItems;
    }

    public List<MusicListItem> getMusicListItems() {
        return musicListItems;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
    }

    public List<Music> getMusics() {
        return musics;
    }
}
