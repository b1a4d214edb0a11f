/*
 * Holds one track's metadata as a mutable bean whose fields are all boxed types, so any of them
 * can be null and null means the value was never set. Instances are built empty, from an id alone,
 * from every value passed positionally, or by copying from the bean of the same simple name in
 * com.lannero.music.bean.online. No state is shared between instances, and the getters and setters
 * just read and write single fields with no checks or side effects, so calls may come in any
 * order.
 */
package com.lannero.music.db;

public class MusicDetail {
    /**
     * Boxed Long, so an instance made by the no-argument constructor returns null from getId
     * rather than zero.
     */
    private Long id;

    private String name;

    private Long albumid;
    private String albumname;
    private String albumimg;

    private String smallimg;

    private String publishtime;

    private String language;

    private String artistname;

    private String companyname;

    /**
     * Stored as Integer, so any caller that unboxes it, for example for arithmetic, throws
     * NullPointerException while it is unset.
     */
    private Integer size;

    private String playtimes;

    private String technology;

    private String listenurl;

    private String playurl;

    private String dtsurl;

    private String lyrics;

    private Float price;

    private Float score;

    private String state;

    /**
     * Held as Integer rather than Boolean, so callers must compare against a number, and both this
     * field and mp3Avail can also be null.
     */
    private Integer flacAvail;

    private Integer mp3Avail;

    /**
     * Kept apart from id, though the conversion constructor below fills both from the same source
     * getter.
     */
    private Long kwId;

    private String artistid;

    private Integer productid;

    private Integer tafid;

    private String downloadUrl;

    private Boolean is24bit;

    /**
     * Leaves every field null; callers fill values in through the setters afterwards.
     */
    public MusicDetail() {
    }

    /**
     * Sets only id, leaving every other field null.
     */
    public MusicDetail(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned strictly by position in field order, and many neighbours share a type
     * (String, Integer, Float), so swapping two of them still compiles and silently stores values
     * in the wrong fields; check the order against the field list whenever a parameter is added or
     * moved.
     */
    public MusicDetail(Long id, String name, Long albumid, String albumname, String albumimg, String smallimg,
            String publishtime, String language, String artistname, String companyname, Integer size, String playtimes,
            String technology, String listenurl, String playurl, String dtsurl, String lyrics, Float price, Float score,
            String state, Integer flacAvail, Integer mp3Avail, Long kwId, String artistid, Integer productid, Integer tafid,
            String downloadUrl, Boolean is24bit) {
        this.id = id;
        this.name = name;
        this.albumid = albumid;
        this.albumname = albumname;
        this.albumimg = albumimg;
        this.smallimg = smallimg;
        this.publishtime = publishtime;
        this.language = language;
        this.artistname = artistname;
        this.companyname = companyname;
        this.size = size;
        this.playtimes = playtimes;
        this.technology = technology;
        this.listenurl = listenurl;
        this.playurl = playurl;
        this.dtsurl = dtsurl;
        this.lyrics = lyrics;
        this.price = price;
        this.score = score;
        this.state = state;
        this.flacAvail = flacAvail;
        this.mp3Avail = mp3Avail;
        this.kwId = kwId;
        this.artistid = artistid;
        this.productid = productid;
        this.tafid = tafid;
        this.downloadUrl = downloadUrl;
        this.is24bit = is24bit;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getAlbumid() {
        return this.albumid;
    }

    public void setAlbumid(Long albumid) {
        this.albumid = albumid;
    }

    public String getAlbumname() {
        return this.albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getAlbumimg() {
        return this.albumimg;
    }

    public void setAlbumimg(String albumimg) {
        this.albumimg = albumimg;
    }

    public String getSmallimg() {
        return this.smallimg;
    }

    public void setSmallimg(String smallimg) {
        this.smallimg = smallimg;
    }

    public String getPublishtime() {
        return this.publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getArtistname() {
        return this.artistname;
    }

    public void setArtistname(String artistname) {
        this.artistname = artistname;
    }

    public String getCompanyname() {
        return this.companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public Integer getSize() {
        return this.size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getPlaytimes() {
        return this.playtimes;
    }

    public void setPlaytimes(String playtimes) {
        this.playtimes = playtimes;
    }

    public String getTechnology() {
        return this.technology;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public String getListenurl() {
        return this.listenurl;
    }

    public void setListenurl(String listenurl) {
        this.listenurl = listenurl;
    }

    public String getPlayurl() {
        return this.playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getDtsurl() {
        return this.dtsurl;
    }

    public void setDtsurl(String dtsurl) {
        this.dtsurl = dtsurl;
    }

    public String getLyrics() {
        return this.lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public Float getPrice() {
        return this.price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getScore() {
        return this.score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getFlacAvail() {
        return this.flacAvail;
    }

    public void setFlacAvail(Integer flacAvail) {
        this.flacAvail = flacAvail;
    }

    public Integer getMp3Avail() {
        return this.mp3Avail;
    }

    public void setMp3Avail(Integer mp3Avail) {
        this.mp3Avail = mp3Avail;
    }

    public Long getKwId() {
        return this.kwId;
    }

    public void setKwId(Long kwId) {
        this.kwId = kwId;
    }

    public String getArtistid() {
        return this.artistid;
    }

    public void setArtistid(String artistid) {
        this.artistid = artistid;
    }

    public Integer getProductid() {
        return this.productid;
    }

    public void setProductid(Integer productid) {
        this.productid = productid;
    }

    public Integer getTafid() {
        return this.tafid;
    }

    public void setTafid(Integer tafid) {
        this.tafid = tafid;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Returns the boxed value as stored, so it may be null; using it directly in a condition
     * unboxes it and throws NullPointerException while unset.
     */
    public Boolean getIs24bit() {
        return this.is24bit;
    }

    public void setIs24bit(Boolean is24bit) {
        this.is24bit = is24bit;
    }

    /**
     * Copies field by field from the bean in com.lannero.music.bean.online; the source must be
     * non-null, since the first getter call would otherwise throw NullPointerException. Any field
     * added here must also be added to that class's getters.
     */
    public MusicDetail(com.lannero.music.bean.online.MusicDetail musicDetail){
        this.id = musicDetail.getId();
        this.name = musicDetail.getName();
        this.albumid = musicDetail.getAlbumid();
        this.albumname = musicDetail.getAlbumname();
        this.albumimg = musicDetail.getAlbumimg();
        this.smallimg = musicDetail.getSmallimg();
        this.smallimg = musicDetail.getSmallimg();
        this.publishtime = musicDetail.getPublishtime();
        this.language = musicDetail.getLanguage();
        this.artistname = musicDetail.getArtistname();
        this.companyname = musicDetail.getCompanyname();
        this.size = musicDetail.getSize();
        this.playtimes = musicDetail.getPlaytimes();
        this.technology = musicDetail.getTechnology();
        this.listenurl = musicDetail.getListenurl();
        this.playurl = musicDetail.getPlayurl();
        this.dtsurl = musicDetail.getDtsurl();
        this.lyrics = musicDetail.getLyrics();
        this.price = musicDetail.getPrice();
        this.score = musicDetail.getScore();
        this.state = musicDetail.getState();
        this.flacAvail = musicDetail.getFlacAvail();
        this.mp3Avail = musicDetail.getMp3Avail();
        // Reads the source's getId again rather than a separate getter, so after this constructor
        // kwId always equals id; for example, a source id of 42 gives both fields 42.
        this.kwId = musicDetail.getId();
        this.artistid = musicDetail.getArtistid();
        this.productid = musicDetail.getProductid();
        // The cast yields a primitive int that is autoboxed back into the Integer field. If the
        // source getter returns a boxed value that is null, the unboxing throws
        // NullPointerException here, unlike the neighbouring fields, which pass null straight
        // through.
        this.tafid = (int) musicDetail.getTafid();
        this.downloadUrl = musicDetail.getDownloadUrl();
        // The source exposes this flag through an is-style accessor rather than a get-style one;
        // whatever it returns is boxed into the Boolean field.
        this.is24bit = musicDetail.is24bit();
    }
}
