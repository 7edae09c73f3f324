// Stand-in for the query library.
package com.adventnet.ds.query;

import com.adventnet.persistence.Row;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Criteria {
	private Column column;
	private Object value;
	private int comparator;
	private boolean caseSensitive;
	private Criteria left;
	private String operator;
	private Criteria right;

	public Criteria(Column column, Object value, int comparator) {
		this(column, value, comparator, true);
	}

	public Criteria(Column column, Object value, int comparator, boolean caseSensitive) {
		this.column = column;
		this.value = value;
		this.comparator = comparator;
		this.caseSensitive = caseSensitive;
	}

	private Criteria(Criteria left, String operator, Criteria right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public Criteria and(Criteria criteria) {
		return new Criteria(this, "AND", criteria);
	}

	public Criteria or(Criteria criteria) {
		return new Criteria(this, "OR", criteria);
	}

	public Criteria and(Column column, Object value, int comparator) {
		return and(new Criteria(column, value, comparator));
	}

	public Criteria or(Column column, Object value, int comparator) {
		return or(new Criteria(column, value, comparator));
	}

	private List<Object> values() {
		return value instanceof Object[] ? Arrays.asList((Object[]) value) : Collections.singletonList(value);
	}

	private boolean isNegated() {
		return comparator == QueryConstants.NOT_EQUAL || comparator == QueryConstants.NOT_IN;
	}

	public String toSQL(List<Object> params) {
		if (operator != null) {
			return "(" + left.toSQL(params) + " " + operator + " " + right.toSQL(params) + ")";
		}
		String col = caseSensitive ? column.toString() : "LOWER(" + column + ")";
		String mark = caseSensitive ? "?" : "LOWER(?)";
		if (comparator == QueryConstants.CONTAINS) {
			params.add("%" + value + "%");
			return col + " LIKE " + mark;
		}
		StringBuilder marks = new StringBuilder();
		for (Object item : values()) {
			marks.append(marks.length() > 0 ? ", " : "").append(mark);
			params.add(item);
		}
		boolean in = comparator == QueryConstants.IN || comparator == QueryConstants.NOT_IN;
		return col + (in ? (isNegated() ? " NOT IN (" : " IN (") : (isNegated() ? " <> " : " = ")) + marks + (in ? ")" : "");
	}

	public boolean matches(Row row) {
		if (operator != null) {
			return "AND".equals(operator) ? left.matches(row) && right.matches(row) : left.matches(row) || right.matches(row);
		}
		String actual = String.valueOf(row.get(column.columnName));
		boolean found = false;
		for (Object item : values()) {
			String expected = String.valueOf(item);
			if (!caseSensitive) {
				actual = actual.toLowerCase();
				expected = expected.toLowerCase();
			}
			found |= comparator == QueryConstants.CONTAINS ? actual.contains(expected) : actual.equals(expected);
		}
		return isNegated() != found;
	}
}
