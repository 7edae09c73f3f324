/*
 * Collects failure messages as JSON objects for EntityOrRelationshipResponse to report.
 */
package com.calvodex.sdpod.v3api.message;

import com.calvodex.sdpod.v3api.SDPAPIException;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntityMessages {

	private final JSONArray messages = new JSONArray();

	public void addFailure(Exception ex) {
		// Exceptions other than SDPAPIException get code 4000; String.valueOf turns a null message
		// into the text "null", e.g. SDPAPIException(4000) gives
		// {"status_code":4000,"message":"API error 4000"}.
		int code = ex instanceof SDPAPIException ? ((SDPAPIException) ex).getCode() : 4000;
		messages.put(new JSONObject().put("status_code", code).put("message", String.valueOf(ex.getMessage())));
	}

	public JSONArray getMessages() {
		return messages;
	}
}
