/*
 * Turns a JSON search response string into a SearchResult. parse reads the total and itemnum
 * strings, then walks the "list" array and picks an item parser by the type argument. It collects
 * one entry per array element, in array order, into a SearchResultItems list. A missing key or
 * malformed text makes the org.json calls throw JSONException, and no result is returned.
 */
package com.lannero.music.bean.online.search;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResult {
    // 搜索分类
    public static final int SEARCH_TYPE_ALL = 0;
    public static final int SEARCH_TYPE_ALBUM = 1;
    public static final int SEARCH_TYPE_MUSIC = 5;
    public static final int SEARCH_TYPE_ARTIST = 10;

    /**
     * total and itemnum start as empty strings and resultItems as a fresh empty list, so a
     * SearchResult built without parse never returns null from these getters.
     */
    private String total = "";
    private String itemnum = "";
    private SearchResultItems resultItems = new SearchResultItems();

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getItemnum() {
        return itemnum;
    }

    public void setItemnum(String itemnum) {
        this.itemnum = itemnum;
    }

    public SearchResultItems getResultItems() {
        return resultItems;
    }

    public void setResultItems(SearchResultItems items) {
        this.resultItems = items;
    }


    /**
     * 解析返回数据
     *
     * @param str  返回数据
     * @param type 搜索分类
     * @return 解析后的类
     * @throws JSONException
     */
    public static SearchResult parse(String str, int type) throws JSONException {
        SearchResult result = new SearchResult();
        // The JSONObject constructor throws JSONException when str is not a JSON object, and
        // getString throws when total or itemnum is absent.
        JSONObject jsonObject = new JSONObject(str);
        result.setTotal(jsonObject.getString("total"));
        result.setItemnum(jsonObject.getString("itemnum"));
        // 列表
        JSONArray items = jsonObject.getJSONArray("list");

        SearchResultItems resultItems = new SearchResultItems();
        // 根据类型解析数据
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            SearchResultItem resultItem = null;
            // Only 5, 10 and 1 have a parser. For any other type, such as SEARCH_TYPE_ALL (0),
            // resultItem stays null and null is added, so a list of 3 objects gives 3 null
            // entries.
            switch (type) {
                case SearchResult.SEARCH_TYPE_MUSIC:
                    resultItem = SearchResultMusic.parse(item);
                    break;
                case SearchResult.SEARCH_TYPE_ARTIST:
                    resultItem = SearchResultArtist.parse(item);
                    break;
                case SearchResult.SEARCH_TYPE_ALBUM:
                    resultItem = SearchResultAlbum.parse(item);
                    break;
            }
            resultItems.add(resultItem);
        }
        // The freshly filled list replaces the empty one from the field initializer.
        result.setResultItems(resultItems);
        return result;
    }
}
