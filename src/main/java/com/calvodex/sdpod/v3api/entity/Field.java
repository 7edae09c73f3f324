/*
 * Names an entity field and flags lookups, which SiteEntityHandler leaves out of metainfo.
 */
package com.calvodex.sdpod.v3api.entity;

public class Field {

	private final String name;
	private final boolean lookup;

	public Field(String name, boolean lookup) {
		this.name = name;
		this.lookup = lookup;
	}

	public String getName() {
		return name;
	}

	public boolean isLookup() {
		return lookup;
	}
}
