/*
 * Parses a boutique column JSON object into three count strings and a list of album items. parse
 * builds a fresh instance, and parseJson ignores the receiver and delegates to it. Parsed albums
 * end up in boutiqueGridItems, not in the album field.
 */
package com.lannero.music.bean.online;

import com.lannero.music.interf.IParseJson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoutiqueColumnDetail implements IParseJson<BoutiqueColumnDetail> {
	@Override
	public BoutiqueColumnDetail parseJson(String responJson) throws JSONException {
		return parse(responJson);
	}

	public static BoutiqueColumnDetail parse(String json) throws JSONException {
		BoutiqueColumnDetail boutiqueColumnDetail = new BoutiqueColumnDetail();
		JSONObject tempObj = new JSONObject(json);
		// The three counts use optString, so an absent key yields an empty string; they are kept
		// as strings and never converted to numbers.
		boutiqueColumnDetail.setGerentotal(tempObj.optString("gerentotal"));
		boutiqueColumnDetail.setTotal(tempObj.optString("total"));
		boutiqueColumnDetail.setNum(tempObj.optString("num"));

		BoutiqueAlbumItems boutiqueAlbumItems = new BoutiqueAlbumItems();
		// Unlike the counts, album is required: a missing key or a non-array value throws
		// JSONException. An empty array yields an empty item list.
		JSONArray albums = tempObj.getJSONArray("album");
		for (int i = 0; i < albums.length(); i++) {
			// A non-object element throws JSONException. Its fields use optString, so absent ones
			// become empty strings.
			JSONObject tempAlbum = albums.getJSONObject(i);
			BoutiqueAlbumItem item = new BoutiqueAlbumItem();

			item.setId(tempAlbum.optString("id"));
			item.setSmallimg(tempAlbum.optString("smallimg"));
			item.setName(tempAlbum.optString("name"));
			item.setCn_name(tempAlbum.optString("cn_name"));
			item.setArtist(tempAlbum.optString("artist"));

			boutiqueAlbumItems.add(item);
		}
		boutiqueColumnDetail.setBoutiqueGridItems(boutiqueAlbumItems);

		return boutiqueColumnDetail;
	}

	private String gerentotal = "";
	private String total = "";
	private String num = "";
	/**
	 * Never written by parse, so it stays null unless setAlbum is called.
	 */
	private List<Album> album;
	/**
	 * Starts as an empty list, so the getter returns a list even on an instance not built by
	 * parse; parse replaces it with its own list.
	 */
	private BoutiqueAlbumItems boutiqueGridItems = new BoutiqueAlbumItems();

	public String getGerentotal() {
		return gerentotal;
	}

	public void setGerentotal(String gerentotal) {
		this.gerentotal = gerentotal;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public BoutiqueAlbumItems getBoutiqueGridItems() {
		return boutiqueGridItems;
	}

	public void setBoutiqueGridItems(BoutiqueAlbumItems boutiqueGridItems) {
		this.boutiqueGridItems = boutiqueGridItems;
	}

	public List<Album> getAlbum() {
		return album;
	}

	public void setAlbum(List<Album> album) {
		this.album = album;
	}


}
