/*
 * Holds the full detail of one album: descriptive text, prices, audio format, disks of tracks and
 * purchase goods. It is built either by parsing JSON with Gson through parseJson or from a
 * recommended Subject, in which case all tracks go onto a single Disk. getRmusicById then searches
 * the disks in order to find a track by its numeric id.
 */
package com.lannero.music.bean.online;

import com.lannero.music.bean.common.AbstractAlbum;
import com.lannero.music.bean.online.recommend.Music;
import com.lannero.music.bean.online.recommend.Subject;
import com.lannero.music.interf.IParseJson;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑详情
 */
public class AlbumDetail extends AbstractAlbum implements IParseJson<AlbumDetail> {

    private long aafid;  //akg的无损版本专辑id
    private String introduction;
    private String bigimg;  //大图
    private String bitDepth;//位深
    private String technology;
    private float score;//评分
    private float price;
    private String cn_name;
    private long kwid;

    private String language;
    private String size;
    private String artists;
    private String companyname;
    /**
     * diskcount is a String kept apart from disks, so it is not derived from disks.size().
     */
    private String diskcount;

    /**
     * Each Disk holds RMusic tracks; getRmusicById walks these lists with for-each, so disks must
     * be non-null when it is called.
     */
    private List<Disk> disks;
    private int musiccount;
    private String publishtime;
    private int state;
    private String playtime;
    private String reference;

    /**
     * minPrice, primePrice and price are independent values; this class computes none of them from
     * the others.
     */
    private float minPrice;
    private float primePrice;

    private String quality; //all url flac
    private int isfullflac;//是否全部为无损

    private int activityStart;
    /**
     * Filled only by parsing or setGoods; the Subject constructor leaves it null.
     */
    private List<Goods> goods;

    private long productid;

    private int isCollect; //是否收藏 0没有 1有

    /**
     * grade and score are separate floats, and neither is set from the other here.
     */
    private float grade;

    private int heatLevel;

    private int holderId;

    public int getHolderId() {
        return holderId;
    }

    public void setHolderId(int holderId) {
        this.holderId = holderId;
    }

    public int getHeatLevel() {
        return heatLevel;
    }

    public void setHeatLevel(int heatLevel) {
        this.heatLevel = heatLevel;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public long getAafid() {
        return aafid;
    }

    public void setAafid(long aafid) {
        this.aafid = aafid;
    }

    public void setIsfullflac(int isfullflac) {
        this.isfullflac = isfullflac;
    }

    public String getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(String bitDepth) {
        this.bitDepth = bitDepth;
    }

    public float getIsfullflac() {
        return isfullflac;
    }

    public String getBigimg() {
        return bigimg;
    }

    public void setBigimg(String bigimg) {
        this.bigimg = bigimg;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getArtists() {
        return artists;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDiskcount() {
        return diskcount;
    }

    public void setDiskcount(String diskcount) {
        this.diskcount = diskcount;
    }

    public int getMusiccount() {
        return musiccount;
    }

    public void setMusiccount(int musiccount) {
        this.musiccount = musiccount;
    }

    public String getTechnology() {
        return technology;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getCn_name() {
        return cn_name;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public long getKwid() {
        return kwid;
    }

    public void setKwid(long kwid) {
        this.kwid = kwid;
    }

    public long getProductid() {
        return productid;
    }

    public void setProductid(long productid) {
        this.productid = productid;
    }

    public List<Disk> getDisks() {
        return disks;
    }

    public void setDisks(List<Disk> disks) {
        this.disks = disks;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public float getPrimePrice() {
        return primePrice;
    }

    public void setPrimePrice(float primePrice) {
        this.primePrice = primePrice;
    }

    @Override
    public AlbumDetail parseJson(String result) throws JsonSyntaxException {
        // Ignores this instance's state and returns a new AlbumDetail, creating a fresh Gson on
        // each call. Gson matches JSON keys to field names, and malformed JSON raises
        // JsonSyntaxException.
        return new Gson().fromJson(result, AlbumDetail.class);
    }

    public int getActivityStart() {
        return activityStart;
    }

    public void setActivityStart(int activityStart) {
        this.activityStart = activityStart;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    public float getGrade() {
        return grade;
    }

    public void setGrade(float grade) {
        this.grade = grade;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Builds a detail from a recommended Subject. Fields the Subject does not supply, such as
     * artist, smallimg, cn_name, minPrice, primePrice and goods, stay at Java defaults (null or
     * zero).
     */
    public AlbumDetail(Subject subject) {

        this.id = subject.getId();
        this.name = subject.getName();
        this.bigimg = subject.getBigimg();
        this.introduction = subject.getIntroduction();
        this.price = subject.getPrice();
        this.score = subject.getScore();
        this.state = subject.getState();
        this.kwid = subject.getKwid();
        this.reference = subject.getReference();
        this.productid = subject.getProductid();

        // 所有曲目放入同一张碟
        disks = new ArrayList<>();
        // One Disk starts with an empty ArrayList and is added to disks before it is filled, so
        // every Subject track lands on this single disk.
        Disk disk = new Disk(new ArrayList<>());
        disks.add(disk);
        // Each Music is wrapped by new RMusic(music), keeping the Subject's order; getMusics()
        // must return a non-null list for the loop to run.
        for (Music music : subject.getMusics()) {
            disk.getMusics().add(new RMusic(music));
        }
        // The count is taken from getMusicListItems(), a different list from the getMusics() list
        // copied above.
        musiccount = subject.getMusicListItems().size();
    }


    /**
     * Linear search over every disk and track that returns the first RMusic whose getId equals
     * musicId, or null if none matches. Example: with disks [[ids 5, 7], [id 9]] and musicId 9, it
     * checks 5, then 7, then 9 and returns that track; for musicId 3 it checks all three and
     * returns null.
     */
    public RMusic getRmusicById(long musicId) {
        for (Disk disk : disks) {
            List<RMusic> musics = disk.getMusics();
            for (RMusic music : musics) {
                if (music.getId() == musicId) {
                    return music;
                }
            }
        }
        return null;

    }
}
