/*
 * Serializable user record passed in Intent extras. Its field names do not match what they hold,
 * so the trailing field comments are the guide. The follow flow builds one with only name and
 * published set.
 */
package com.draravia.android.model;

import java.io.Serializable;

/**
 * A user: the signed-in one (saved by UserPrefs) or one shown in a list or page (extra "userinfo").
 */
public class DraftInfo implements Serializable {

	/**
	 * Fixed, so copies made by Java serialization stay readable as long as the fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String name; // user id
	private String path; // login (user name)
	private String url; // avatar URL
	private String cover; // access token
	private int progress; // funs_count
	private int duration; // followers_count
	private int length; // ups (likes) count
	/**
	 * Set from the new follow state in FollowResponseListener just before the cn.draravia.follow
	 * broadcast.
	 */
	private boolean published; // the signed-in user follows this user
	private String time; // time of the listed activity, formatted

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
