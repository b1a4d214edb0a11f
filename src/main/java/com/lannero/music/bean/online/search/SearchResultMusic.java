/*
 * Parses one track entry of a search response into a SearchResultMusic. It logs the raw JSON and
 * then copies fourteen keys into its own fields and the inherited ones. Every value stays a
 * String, including price, playtime and isflac, so numeric use needs parsing by the caller.
 */
package com.lannero.music.bean.online.search;

import com.lannero.music.util.DfimLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultMusic extends SearchResultItem {

    /**
     * Every field defaults to an empty string, so an instance not built by parse returns "" rather
     * than null.
     */
    private String testurl = "";
    private String price = "";
    private String artistname = "";
    private String state = "";
    private String albumname = "";
    private String playtime = "";
    private String albumid = "";
    private String artistid = "";
    private String kwid = "";
    /**
     * isflac is a String here, unlike the int isFlac of the recommend beans.
     */
    private String isflac = "";


    public String getTesturl() {
        return testurl;
    }

    public void setTesturl(String testurl) {
        this.testurl = testurl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getArtistname() {
        return artistname;
    }

    public void setArtistname(String artistname) {
        this.artistname = artistname;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getArtistid() {
        return artistid;
    }

    public void setArtistid(String artistid) {
        this.artistid = artistid;
    }

    public String getKwid() {
        return kwid;
    }

    public void setKwid(String kwid) {
        this.kwid = kwid;
    }

    public String getIsflac() {
        return isflac;
    }

    public void setIsflac(String isflac) {
        this.isflac = isflac;
    }

    public static SearchResultMusic parse(JSONObject jsonObject) throws JSONException {
        DfimLog.d(SearchResultMusic.class.getSimpleName(), jsonObject.toString());
        SearchResultMusic music = new SearchResultMusic();
        // Each getString throws JSONException on an absent key. One missing field therefore aborts
        // this item and, through SearchResult.parse, the whole response.
        music.setTesturl(jsonObject.getString("testurl"));
        music.setPrice(jsonObject.getString("price"));
        // artistname is stored twice, in this class's field and as the base item's second name, so
        // either getter returns it.
        String tmp = jsonObject.getString("artistname");
        music.setArtistname(tmp);
        music.setSecondName(tmp);
        music.setContentid(jsonObject.getString("contentid"));
        music.setName(jsonObject.getString("name"));
        music.setState(jsonObject.getString("state"));
        music.setAlbumname(jsonObject.getString("albumname"));
        music.setMediaType(jsonObject.getString("type"));
        music.setPlaytime(jsonObject.getString("playtime"));
        music.setImgurl(jsonObject.getString("imgurl"));
        music.setAlbumid(jsonObject.getString("albumid"));
        music.setArtistid(jsonObject.getString("artistid"));
        music.setKwid(jsonObject.getString("kwid"));
        music.setIsflac(jsonObject.getString("isflac"));
        return music;
    }
}
