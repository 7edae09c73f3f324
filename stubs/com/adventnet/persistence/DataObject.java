// Stand-in for the persistence library.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataObject {
	private final Map<String, List<Row>> tables = new LinkedHashMap<>();
	private final List<Row> addedRows = new ArrayList<>();
	private final List<Row> updatedRows = new ArrayList<>();

	public boolean isEmpty() {
		return tables.values().stream().allMatch(List::isEmpty);
	}

	public boolean containsTable(String tableName) {
		return tables.containsKey(tableName);
	}

	public Iterator getRows(String tableName) {
		return tables.getOrDefault(tableName, new ArrayList<>()).iterator();
	}

	public Object getFirstValue(String tableName, String columnName) {
		Iterator rows = getRows(tableName);
		return rows.hasNext() ? ((Row) rows.next()).get(columnName) : null;
	}

	public void loadRow(Row row) {
		tables.computeIfAbsent(row.getTableName(), t -> new ArrayList<>()).add(row);
	}

	public void addRow(Row row) {
		loadRow(row);
		addedRows.add(row);
	}

	public void updateRow(Row row) {
		loadRow(row);
		updatedRows.add(row);
	}

	public void deleteRows(String tableName, Criteria criteria) {
		tables.getOrDefault(tableName, new ArrayList<>()).removeIf(criteria::matches);
	}

	public List<Row> getAddedRows() {
		return addedRows;
	}

	public List<Row> getUpdatedRows() {
		return updatedRows;
	}
}
