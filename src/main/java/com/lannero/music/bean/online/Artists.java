/*
 * Parses a JSON object whose list array holds artists into a new Artists list, in array order;
 * parseJson delegates to parse and ignores this instance.
 */
package com.lannero.music.bean.online;

import com.lannero.music.interf.IParseJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Artists extends ArrayList<Artist> implements IParseJson<Artists> {

	private static final long serialVersionUID = 3049038237807462148L;

	public static Artists parse(String json) throws JSONException {
		Artists artists = new Artists();

		JSONObject mainObj = new JSONObject(json);
		// A missing or non-array list key throws JSONException before any artist is read.
		JSONArray jsonArray = mainObj.getJSONArray("list");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Artist Artist = new Artist();
			Artist.setId(jsonObject.getLong("id"));
			Artist.setName(jsonObject.getString("name"));
			String smollimge = "";
			// Only smallimg is optional and defaults to an empty string; a missing id, name or
			// albumcount throws JSONException and the whole parse fails.
			if (jsonObject.has("smallimg")) {
				smollimge = jsonObject.getString("smallimg");
			}
			Artist.setSmallimg(smollimge);
			Artist.setAlbumcount(jsonObject.getString("albumcount"));
			artists.add(Artist);
		}
		return artists;
	}

	@Override
	public Artists parseJson(String json) throws JSONException {
		return parse(json);
	}
}
