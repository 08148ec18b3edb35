/*
 * Serializable holder, so a list of videos and a count can travel as one Intent extra.
 */
package com.draravia.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A list of videos and a count handed between screens (extra "videoinfo"); the count is the
 * position to open or the number of videos, as the sender sets it.
 */
public class SegmentList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The list object must itself be serializable, as ArrayList is, or writing the extra fails.
	 */
	private List<SegmentInfo> segments;
	private int count;

	public List<SegmentInfo> getSegments() {
		return segments;
	}

	public void setSegments(List<SegmentInfo> segments) {
		this.segments = segments;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
