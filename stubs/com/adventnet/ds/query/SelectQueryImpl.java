// Stand-in for the query library.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQueryImpl implements SelectQuery {
	private final Table table;
	private final List<Column> columns = new ArrayList<>();
	private final List<Join> joins = new ArrayList<>();
	private final List<SortColumn> sortColumns = new ArrayList<>();
	private Criteria criteria;
	private Range range;

	public SelectQueryImpl(Table table) {
		this.table = table;
	}

	public void addSelectColumn(Column column) {
		columns.add(column);
	}

	public void addJoin(Join join) {
		joins.add(join);
	}

	public Criteria getCriteria() {
		return criteria;
	}

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	public void setRange(Range range) {
		this.range = range;
	}

	public void addSortColumn(SortColumn sortColumn) {
		sortColumns.add(sortColumn);
	}

	public String toSQL(List<Object> params) {
		StringBuilder sql = new StringBuilder("SELECT ");
		for (int i = 0; i < columns.size(); i++) {
			sql.append(i > 0 ? ", " : "").append(columns.get(i));
		}
		sql.append(" FROM ").append(table.tableName);
		for (Join join : joins) {
			sql.append(join.toSQL());
		}
		if (criteria != null) {
			sql.append(" WHERE ").append(criteria.toSQL(params));
		}
		for (int i = 0; i < sortColumns.size(); i++) {
			SortColumn sort = sortColumns.get(i);
			sql.append(i > 0 ? ", " : " ORDER BY ").append(sort.column).append(sort.ascending ? " ASC" : " DESC");
		}
		if (range != null) {
			sql.append(" LIMIT ? OFFSET ?");
			params.add(range.numOfRows);
			params.add(range.startIndex - 1);
		}
		return sql.toString();
	}
}
