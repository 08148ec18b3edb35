/*
 * start and end are ints, so each ratio is stored as a whole number; any scaling is left to the
 * code that reads them.
 */
package com.draravia.android.model;

/**
 * A text bubble resource: its image name and two padding ratios (start, end).
 */
public class TimeRange {

	private String label;
	private int start;
	private int end;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
