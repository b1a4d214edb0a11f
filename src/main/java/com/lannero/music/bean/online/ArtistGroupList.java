/*
 * Builds a list of artist group items from a top-level JSON array, in array order. Each item is
 * tagged with type 3 and gets the element's name and id. parseJson ignores this instance's
 * contents and returns the new list that parse builds.
 */
package com.lannero.music.bean.online;

import com.lannero.music.interf.IParseJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistGroupList extends ArrayList<ArtistGroupItem> implements IParseJson<ArtistGroupList> {

	private static final long serialVersionUID = 7589961686972464083L;
	/**
	 * Kept apart from the list's own contents: parse never sets it, so it is null unless
	 * setArtistGroup is called.
	 */
	private List<ArtistGroupItem> artistGroup;

	public static ArtistGroupList parse(String json) throws JSONException {
		ArtistGroupList artistGroupList = new ArtistGroupList();
		JSONArray artistGroupArry = new JSONArray(json);
		for (int i = 0; i < artistGroupArry.length(); i++) {
			JSONObject tempObj = artistGroupArry.getJSONObject(i);
			ArtistGroupItem item = new ArtistGroupItem();
			// group item type for artists
			item.type = 3;
			// getString and getInt throw JSONException for a missing key or a non-numeric id, and
			// one bad element aborts the whole list.
			item.setName(tempObj.getString("name"));
			item.setId(tempObj.getInt("id"));

			artistGroupList.add(item);

		}
		return artistGroupList;
	}

	@Override
	public ArtistGroupList parseJson(String json) throws JSONException {
		return parse(json);
	}

	public List<ArtistGroupItem> getArtistGroup() {
		return artistGroup;
	}

	public void setArtistGroup(List<ArtistGroupItem> artistGroup) {
		this.artistGroup = artistGroup;
	}


}
