/*
 * Plain holder for one API call: target entity, optional id, operation name, optional body and
 * optional parent id.
 */
package com.calvodex.sdpod.v3api;

import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

public class APIRequest {

	public Entity entity;
	public Long entityId;
	public String convenienceOperationName;
	public InputData inputData;
	public NavigationInfo navigationInfo;
}
