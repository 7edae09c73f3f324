/*
 * Carries a numeric API status code, which is also written into the message as "API error <code>".
 */
package com.calvodex.sdpod.v3api;

public class SDPAPIException extends Exception {

	private final int code;

	public SDPAPIException(int code) {
		super("API error " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
