/*
 * Holds one track's seventeen fields as boxed values with plain getters and setters, so any of
 * them can be null. Besides the empty and all-field constructors, it has a converter from
 * com.lannero.music.bean.online.RMusic that passes each of that object's getter results, by
 * position, into the all-field constructor.
 */
package com.lannero.music.db;

/**
 * Track collected without a login, kept in the local database.
 */
public class RMusic {

    private Long id;
    private String name;
    private Long albumid;
    private String albumname;
    private String albumimg;
    private String artist;
    private String artistid;
    private Integer isFlac;
    private String playingPath;
    private String playurl;
    /**
     * A Float, so amounts such as 0.1 are held only approximately.
     */
    private Float price;
    private Long productid;
    /**
     * Integer rather than boolean or enum, like isFlac, so any int value can be stored here.
     */
    private Integer state;
    private String tafid;
    private String testurl;
    /**
     * Kept as text, so the duration is stored in whatever form it arrives.
     */
    private String totaltime;
    private Integer trackno;

    public RMusic() {
    }

    /**
     * Arguments are positional and several neighbours share a type, such as name, albumname,
     * albumimg and artist, so swapping two of them compiles but stores values in the wrong fields;
     * the converter below depends on this order.
     */
    public RMusic(Long id, String name, Long albumid, String albumname, String albumimg, String artist, String artistid, Integer isFlac, String playingPath, String playurl, Float price, Long productid, Integer state, String tafid, String testurl, String totaltime, Integer trackno) {
        this.id = id;
        this.name = name;
        this.albumid = albumid;
        this.albumname = albumname;
        this.albumimg = albumimg;
        this.artist = artist;
        this.artistid = artistid;
        this.isFlac = isFlac;
        this.playingPath = playingPath;
        this.playurl = playurl;
        this.price = price;
        this.productid = productid;
        this.state = state;
        this.tafid = tafid;
        this.testurl = testurl;
        this.totaltime = totaltime;
        this.trackno = trackno;
    }

    /**
     * The other class is named in full because RMusic here already means this class. A null music
     * throws NullPointerException at the first getter call, and nulls from the getters pass
     * through with no checks or defaults; getPlayUrl feeds the playurl field. Each getter's return
     * type must fit the parameter at its position, e.g. getPrice into Float.
     */
    public RMusic(com.lannero.music.bean.online.RMusic music) {
        this(music.getId(), music.getName(), music.getAlbumid(), music.getAlbumname(), music.getAlbumimg(), music.getArtist(),
                music.getArtistid(), music.getIsFlac(), music.getPlayingPath(), music.getPlayUrl(), music.getPrice(),
                music.getProductid(), music.getState(), music.getTafid(), music.getTesturl(), music.getTotaltime(), music.getTrackno());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getAlbumid() {
        return albumid;
    }

    public void setAlbumid(Long albumid) {
        this.albumid = albumid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getAlbumimg() {
        return albumimg;
    }

    public void setAlbumimg(String albumimg) {
        this.albumimg = albumimg;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtistid() {
        return artistid;
    }

    public void setArtistid(String artistid) {
        this.artistid = artistid;
    }

    public Integer getIsFlac() {
        return isFlac;
    }

    public void setIsFlac(Integer isFlac) {
        this.isFlac = isFlac;
    }

    public String getPlayingPath() {
        return playingPath;
    }

    public void setPlayingPath(String playingPath) {
        this.playingPath = playingPath;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Long getProductid() {
        return productid;
    }

    public void setProductid(Long productid) {
        this.productid = productid;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getTafid() {
        return tafid;
    }

    public void setTafid(String tafid) {
        this.tafid = tafid;
    }

    public String getTesturl() {
        return testurl;
    }

    public void setTesturl(String testurl) {
        this.testurl = testurl;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    public Integer getTrackno() {
        return trackno;
    }

    public void setTrackno(Integer trackno) {
        this.trackno = trackno;
    }

}
