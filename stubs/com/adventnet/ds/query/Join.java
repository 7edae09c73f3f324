// Stand-in for the query library.
package com.adventnet.ds.query;

public class Join {
	public static final int LEFT_JOIN = 1;
	public static final int INNER_JOIN = 2;

	private final String table;
	private final String refTable;
	private final String[] cols;
	private final String[] refCols;
	private final int type;

	public Join(String table, String refTable, String[] cols, String[] refCols, int type) {
		this.table = table;
		this.refTable = refTable;
		this.cols = cols;
		this.refCols = refCols;
		this.type = type;
	}

	String toSQL() {
		StringBuilder sql = new StringBuilder(type == INNER_JOIN ? " INNER JOIN " : " LEFT JOIN ").append(refTable).append(" ON ");
		for (int i = 0; i < cols.length; i++) {
			sql.append(i > 0 ? " AND " : "").append(table).append('.').append(cols[i]).append(" = ").append(refTable).append('.').append(refCols[i]);
		}
		return sql.toString();
	}
}
