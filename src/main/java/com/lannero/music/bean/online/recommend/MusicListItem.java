/*
 * Holds one entry of a recommended list as a mutable bean. It has the same nineteen field names as
 * the Music bean in this package and differs only in price, which is a double here. Fields start
 * at Java defaults (0, 0.0 or null) and setters assign without checks. Getters return the stored
 * values, so the audio file list is shared by reference with whoever set it.
 */
package com.lannero.music.bean.online.recommend;

import com.lannero.music.bean.streammealinfo.AudioFile;

import java.util.List;

public class MusicListItem {

    /**
     * A long id, while kwid, albumid, artistid and productid are Strings; mixing them in lookups
     * needs an explicit conversion.
     */
    private long id;
    private String name;
    private String kwid;
    private String albumid;
    private String artistid;
    private int trackno;
    private String level;
    /**
     * double price. Passing it to Music.setPrice needs a cast to float and can lose precision:
     * 0.1, for example, becomes the nearest float value.
     */
    private double price;
    private int state;
    /**
     * An int flag, so an item that never had it set reads 0.
     */
    private int isFlac;
    private String artist;
    private String playurl;
    private String testurl;
    /**
     * Stays the unparsed String that was passed in.
     */
    private String totaltime;
    private String albumimg;
    private String productid;
    private String tafid;
    private String albumname;
    /**
     * null until setAudioFileList is called.
     */
    private List<AudioFile> audioFileList;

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

    public void setKwid(String kwid) {
        this.kwid = kwid;
    }

    public String getKwid() {
        return kwid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setArtistid(String artistid) {
        this.artistid = artistid;
    }

    public String getArtistid() {
        return artistid;
    }

    public void setTrackno(int trackno) {
        this.trackno = trackno;
    }

    public int getTrackno() {
        return trackno;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtist() {
        return artist;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setTesturl(String testurl) {
        this.testurl = testurl;
    }

    public String getTesturl() {
        return testurl;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public void setAlbumimg(String albumimg) {
        this.albumimg = albumimg;
    }

    public String getAlbumimg() {
        return albumimg;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductid() {
        return productid;
    }

    public void setTafid(String tafid) {
        this.tafid = tafid;
    }

    public String getTafid() {
        return tafid;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setIsFlac(int isFlac) {
        this.isFlac = isFlac;
    }

    public int getIsFlac() {
        return isFlac;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up through
     * getAudioFileList.
     */
    public void setAudioFileList(List<AudioFile> audioFileList) {
        this.audioFileList = audioFileList;
    }

    public List<AudioFile> getAudioFileList() {
        return audioFileList;
    }

}
