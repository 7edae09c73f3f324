// Stand-in for the query library.
package com.adventnet.ds.query;

public interface QueryConstants {
	int EQUAL = 0;
	int NOT_EQUAL = 1;
	int IN = 8;
	int NOT_IN = 9;
	int CONTAINS = 12;
}
