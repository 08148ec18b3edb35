/*
 * Serializable, so it can travel as an Intent extra. The field names do not match their contents;
 * the trailing comments give the real meaning, and which fields are filled depends on the sender.
 */
package com.draravia.android.model;

import java.io.Serializable;

/**
 * A user who liked a video, or a comment chosen for reply/delete/report (extra "comment").
 */
public class MediaInfo implements Serializable {

	/**
	 * Fixed, so serialized copies stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String title; // id of the comment or notice
	private String tags; // user id
	private String source; // login
	private String link; // avatar URL
	private String summary; // time text
	/**
	 * False until a caller sets it.
	 */
	private boolean following; // the signed-in user follows this user
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
