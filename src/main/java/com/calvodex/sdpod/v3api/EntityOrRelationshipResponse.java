/*
 * Builds the JSON body of an API reply: a named array of data objects plus a response_status that
 * turns to failure once any message is added.
 */
package com.calvodex.sdpod.v3api;

import com.calvodex.sdpod.v3api.message.EntityMessages;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntityOrRelationshipResponse {

	private final String name;
	private JSONObject[] data = new JSONObject[0];
	private final JSONArray messages = new JSONArray();

	public EntityOrRelationshipResponse(String name) {
		this.name = name;
	}

	public void setData(JSONObject[] data) {
		this.data = data;
	}

	public void addMessages(EntityMessages em) {
		messages.putAll(em.getMessages());
	}

	@Override
	public String toString() {
		// Example: with no messages this gives
		// {"response_status":{"status_code":2000,"status":"success"},"site":[...]}; any message
		// switches it to 4000, failed, and a messages array.
		boolean failed = !messages.isEmpty();
		JSONObject status = new JSONObject().put("status_code", failed ? 4000 : 2000).put("status", failed ? "failed" : "success");
		if (failed) {
			status.put("messages", messages);
		}
		return new JSONObject().put("response_status", status).put(name, new JSONArray(data)).toString();
	}
}
