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
		return (Integer) listInfo.opt("row_count");
	}

	public Integer getStartIndex() {
		return (Integer) listInfo.opt("start_index");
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
		for (String field : searchFields.keySet()) {
			expressions.add(new Like(field, searchFields.get(field)));
		}
		return new Rule(expressions);
	}
}
