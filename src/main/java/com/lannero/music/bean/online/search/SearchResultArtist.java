/*
 * Parses one artist entry of a search response. It logs the raw JSON, then copies contentid, name,
 * type and imgurl into a new SearchResultItem. The object returned is a plain SearchResultItem
 * instance.
 */
package com.lannero.music.bean.online.search;

import com.lannero.music.util.DfimLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果：艺术家
 */
public class SearchResultArtist extends SearchResultItem {
    public static SearchResultItem parse(JSONObject jsonObject) throws JSONException {
        DfimLog.d(SearchResultItem.class.getSimpleName(), jsonObject.toString());
        SearchResultItem resultArtist = new SearchResultItem();
        // getString throws JSONException if any of the four keys is absent.
        resultArtist.setContentid(jsonObject.getString("contentid"));
        resultArtist.setName(jsonObject.getString("name"));
        resultArtist.setMediaType(jsonObject.getString("type"));
        resultArtist.setImgurl(jsonObject.getString("imgurl"));
        return resultArtist;
    }

}
