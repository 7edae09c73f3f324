/*
 * Fetches one row of a table matching a criteria; ServiceDeskUtil uses it for user and role
 * lookups.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;

import java.util.Iterator;

public class DBUtilities {

	private static final DBUtilities INSTANCE = new DBUtilities();

	public static DBUtilities getInstance() {
		return INSTANCE;
	}

	public Row getTheFirstRow(String tableName, Criteria criteria) throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
		query.addSelectColumn(Column.getColumn(tableName, "*"));
		query.setCriteria(criteria);
		// Range(1, 1) asks for a single row, and only the first row is returned in any case.
		query.setRange(new Range(1, 1));
		Iterator rows = DataAccessUtil.getInstance().get(query).getRows(tableName);
		// Null when nothing matches, which callers treat as a not-found answer.
		return rows.hasNext() ? (Row) rows.next() : null;
	}
}
