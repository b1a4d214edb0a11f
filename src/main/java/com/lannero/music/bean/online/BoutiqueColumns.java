/*
 * Parses a top-level JSON array into column entries with string id, name and type, in array order;
 * parseJson delegates to parse and returns a new list.
 */
package com.lannero.music.bean.online;

import com.lannero.music.interf.IParseJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoutiqueColumns extends ArrayList<BoutiqueColumn> implements IParseJson<BoutiqueColumns> {

	private static final long serialVersionUID = 1116219527919147292L;

	@Override
	public BoutiqueColumns parseJson(String responJson) throws JSONException {
		return parse(responJson);
	}

	public static BoutiqueColumns parse(String json) throws JSONException {
		BoutiqueColumns BoutiqueColumns = new BoutiqueColumns();

		JSONArray tempArray = new JSONArray(json);
		for (int i = 0; i < tempArray.length(); i++) {
			BoutiqueColumn boutiqueColumn = new BoutiqueColumn();
			// The cast means a non-object element throws ClassCastException rather than
			// JSONException, while a missing id, name or type throws JSONException.
			JSONObject tempObj = (JSONObject) tempArray.get(i);
			boutiqueColumn.setId(tempObj.getString("id"));
			boutiqueColumn.setName(tempObj.getString("name"));
			boutiqueColumn.setType(tempObj.getString("type"));
			BoutiqueColumns.add(boutiqueColumn);
		}
		return BoutiqueColumns;
	}

}
