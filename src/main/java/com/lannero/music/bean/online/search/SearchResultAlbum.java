/*
 * Parses one album entry of a search response. It copies values from a JSON object into this
 * class's own fields and into the SearchResultItem fields it inherits.
 */
package com.lannero.music.bean.online.search;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultAlbum extends SearchResultItem {

    private String artistname = "";
    private String cn_name = "";

    public String getArtistname() {
        return artistname;
    }

    public void setArtistname(String artistname) {
        this.artistname = artistname;
    }

    public String getCn_name() {
        return cn_name;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }


    public static SearchResultAlbum parse(JSONObject jsonObject) throws JSONException {
        SearchResultAlbum resultAlbum = new SearchResultAlbum();
        // artistname fills both secondName and artistname, and cn_name fills both cn_name and
        // name. The same values can then be read through either the base getters or this class's
        // getters.
        String temp = jsonObject.getString("artistname");
        resultAlbum.setSecondName(temp);
        resultAlbum.setArtistname(temp);
        resultAlbum.setContentid(jsonObject.getString("contentid"));
        temp = jsonObject.getString("cn_name");
        resultAlbum.setCn_name(temp);
        resultAlbum.setName(temp);
        // Every key is read with getString, so any absent key throws JSONException and no album is
        // returned.
        resultAlbum.setMediaType(jsonObject.getString("type"));
        resultAlbum.setImgurl(jsonObject.getString("imgurl"));
        return resultAlbum;
    }
}
