/*
 * Parses a JSON array of groups into GroupItem entries; the class itself is the ArrayList that
 * holds them.
 */
package com.lannero.music.bean.online;

import com.lannero.music.interf.IParseJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组
 */
public class AlbumGroupList extends ArrayList<GroupItem> implements IParseJson<AlbumGroupList> {

    private static final long serialVersionUID = 7589961686972464083L;

    private List<GroupItem> albumGroupList;

    /**
     * Each array element must be an object with a string name and an int id, or getString and
     * getInt throw JSONException; an empty array gives an empty list. Example:
     * [{"name":"Pop","id":3}] yields one GroupItem named Pop, with id 3 and type 10.
     */
    public static AlbumGroupList parse(String json) throws JSONException {
        AlbumGroupList ags = new AlbumGroupList();
        JSONArray ja = new JSONArray(json);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            GroupItem ag = new GroupItem();
            ag.type = 10;
            ag.setName(jo.getString("name"));
            ag.setId(jo.getInt("id"));
            ags.add(ag);
        }
        return ags;
    }

    @Override
    public AlbumGroupList parseJson(String json) throws JSONException {
        // Ignores this list's contents and returns a new list built by parse.
        return parse(json);
    }

    public AlbumGroupList() {
        super();
    }


    public List<GroupItem> getAlbumGroupList() {
        return albumGroupList;
    }

    public void setAlbumGroupList(List<GroupItem> albumGroupList) {
        this.albumGroupList = albumGroupList;
    }
}
