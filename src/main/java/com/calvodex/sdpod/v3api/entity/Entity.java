/*
 * Describes an API entity by name, group and fields; when no fields are given, getFields returns
 * an empty array.
 */
package com.calvodex.sdpod.v3api.entity;

public class Entity {

	private final String name;
	private final String entityGroup;
	private final Field[] fields;

	public Entity(String name, String entityGroup, Field... fields) {
		this.name = name;
		this.entityGroup = entityGroup;
		this.fields = fields;
	}

	public String getEntityGroup() {
		return entityGroup;
	}

	public Field[] getFields() {
		return fields;
	}
}
