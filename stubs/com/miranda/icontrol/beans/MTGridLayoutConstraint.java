/*
 * Stand-in for the monitoring host's panel API, which can't be had here: only the members this module calls.
 */
package com.miranda.icontrol.beans;

/**
 * The cells of an {@link MTGridLayout} that one component covers.
 */
public class MTGridLayoutConstraint {

	final int row;
	final int column;
	final int rowSpan;
	final int columnSpan;

	public MTGridLayoutConstraint(int row, int column, int rowSpan, int columnSpan) {
		this.row = row;
		this.column = column;
		this.rowSpan = rowSpan;
		this.columnSpan = columnSpan;
	}
}
