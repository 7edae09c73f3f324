/*
 * Singleton that decides whether an APIRequest adds a site flagged is_default under a parent given
 * in its navigation info. A null input, missing "site" object, missing flag, absent navigation
 * info or null parent id each give false instead of an exception.
 */
package com.calvodex.sdpod.v3api.utils.account;

import com.calvodex.sdpod.v3api.APIRequest;

import org.json.JSONObject;

public class AccountAPIUtil {

	private static final AccountAPIUtil INSTANCE = new AccountAPIUtil();

	public static AccountAPIUtil getInstance() {
		return INSTANCE;
	}

	public boolean isRequestForDefaultSiteCreation(APIRequest apiRequest) {
		JSONObject input = apiRequest.inputData == null ? null : apiRequest.inputData.getInputJSON();
		JSONObject site = input == null ? null : input.optJSONObject("site");
		return "add".equals(apiRequest.convenienceOperationName) && apiRequest.navigationInfo != null && apiRequest.navigationInfo.getParentId() != null
				&& site != null && site.optBoolean("is_default");
	}
}
