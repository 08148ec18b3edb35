/*
 * Holds a comment's audio as two strings, its length as text and its URL; MenuItem keeps one in
 * its audio field.
 */
package com.draravia.android.model;

/**
 * An audio attachment of a comment.
 */
public class EndpointInfo {

	private String duration; // length text
	private String url;

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
