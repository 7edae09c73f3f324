// Stand-in for the query library.
package com.adventnet.ds.query;

public class Range {
	final int startIndex;
	final int numOfRows;

	public Range(int startIndex, int numOfRows) {
		this.startIndex = startIndex;
		this.numOfRows = numOfRows;
	}
}
