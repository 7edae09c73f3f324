// Stand-in for the query library.
package com.adventnet.ds.query;

import java.util.List;

public interface SelectQuery {
	void addSelectColumn(Column column);
	void addJoin(Join join);
	Criteria getCriteria();
	void setCriteria(Criteria criteria);
	void setRange(Range range);
	void addSortColumn(SortColumn sortColumn);
	String toSQL(List<Object> params);
}
