/*
 * Carries a request's JSON body and an optional context string, and wraps the list_info object on
 * demand.
 */
package com.calvodex.sdpod.v3api;

import org.json.JSONObject;

public class InputData {

	private final JSONObject inputJSON;
	private final String contextParam;

	public InputData(JSONObject inputJSON, String contextParam) {
		this.inputJSON = inputJSON;
		this.contextParam = contextParam;
	}

	public JSONObject getInputJSON() {
		return inputJSON;
	}

	public String getContextParam() {
		return contextParam;
	}

	public ListInfo getListInfo() {
		// Null when there is no body, or list_info is missing or not an object, so callers must
		// check.
		JSONObject listInfo = inputJSON == null ? null : inputJSON.optJSONObject("list_info");
		return listInfo == null ? null : new ListInfo(listInfo);
	}
}
