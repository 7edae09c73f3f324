/*
 * Reads paging, sorting and search settings from a list_info JSON object; absent keys give null
 * rather than defaults.
 */
package com.calvodex.sdpod.v3api;

import com.calvodex.sdpod.v3api.rule.Like;
import com.calvodex.sdpod.v3api.rule.Rule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListInfo {

	private final JSONObject listInfo;

	public ListInfo(JSONObject listInfo) {
		this.listInfo = listInfo;
	}

	public Integer getRowCount() {
		// getInt throws JSONException when the value is present but not numeric.
		return listInfo.has("row_count") ? listInfo.getInt("row_count") : null;
	}

	public Integer getStartIndex() {
		return listInfo.has("start_index") ? listInfo.getInt("start_index") : null;
	}

	public String getSortField() {
		return listInfo.optString("sort_field", null);
	}

	public Rule getSearchRule() {
		JSONObject searchFields = listInfo.optJSONObject("search_fields");
		if (searchFields == null) {
			return null;
		}
		List<Object> expressions = new ArrayList<>();
		// One Like per search field, e.g. {"name": "E"} gives a single Like with operand "E".
		for (String field : searchFields.keySet()) {
			expressions.add(new Like(field, searchFields.get(field)));
		}
		return new Rule(expressions);
	}
}
