/*
 * Holds the current thread's APIRequest, set by the host before handler code reads it; null on
 * threads where none was set.
 */
package com.calvodex.sdpod.v3api;

public class APIContext {

	private static final ThreadLocal<APIRequest> REQUEST = new ThreadLocal<>();

	public static APIRequest getAPIRequest() {
		return REQUEST.get();
	}

	public static void setAPIRequest(APIRequest apiRequest) {
		REQUEST.set(apiRequest);
	}
}
