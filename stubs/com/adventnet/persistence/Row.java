// Stand-in for the persistence library.
package com.adventnet.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

public class Row {
	private final String tableName;
	private final Map<String, Object> values = new LinkedHashMap<>();

	public Row(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	public Object get(String columnName) {
		return values.get(columnName);
	}

	public void set(String columnName, Object value) {
		values.put(columnName, value);
	}

	public Map<String, Object> getValues() {
		return values;
	}
}
