// Stand-in for the query library.
package com.adventnet.ds.query;

public class Column {
	final String tableName;
	final String columnName;

	private Column(String tableName, String columnName) {
		this.tableName = tableName;
		this.columnName = columnName;
	}

	public static Column getColumn(String tableName, String columnName) {
		return new Column(tableName, columnName);
	}

	@Override
	public String toString() {
		return tableName + "." + columnName;
	}
}
