/*
 * Wraps a response so that toString yields its JSON text.
 */
package com.calvodex.sdpod.v3api;

public class APIResult {

	private final EntityOrRelationshipResponse response;

	public APIResult(EntityOrRelationshipResponse response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return response.toString();
	}
}
