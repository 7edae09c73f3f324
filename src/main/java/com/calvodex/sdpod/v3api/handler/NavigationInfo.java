/*
 * Holds the parent entity id of a nested request, e.g. account 2 when adding its site.
 */
package com.calvodex.sdpod.v3api.handler;

public class NavigationInfo {

	private final Long parentId;

	public NavigationInfo(Long parentId) {
		this.parentId = parentId;
	}

	public Long getParentId() {
		return parentId;
	}
}
