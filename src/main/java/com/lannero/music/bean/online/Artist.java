/*
 * Holds one artist's id, name, small image string and album count, which default to 0 and empty
 * strings, and builds new instances from a JSON object string through parseJson.
 */
package com.lannero.music.bean.online;

import android.util.Log;

import com.lannero.music.interf.IParseJson;

import org.json.JSONException;
import org.json.JSONObject;

public class Artist implements IParseJson<Artist>{
	private Long id = 0L;
	private String name = "";
	private String smallimg = "";
	private String albumcount = "";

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

	public String getSmallimg() {
		return smallimg;
	}

	public void setSmallimg(String smallimg) {
		this.smallimg = smallimg;
	}

	public String getAlbumcount() {
		return albumcount;
	}

	public void setAlbumcount(String albumcount) {
		this.albumcount = albumcount;
	}

	@Override
	public Artist parseJson(String responJson) throws JSONException {
		Artist artist = new Artist();
		Log.d("Artist", "parseJson: "+responJson);
		JSONObject jsonObj = new JSONObject(responJson);
		artist.setId(jsonObj.optLong("id"));
		artist.setName(jsonObj.optString("name"));
		artist.setSmallimg(jsonObj.optString("smallimg"));
		artist.setAlbumcount(jsonObj.optString("albumcount"));
		return artist;
	}
}
