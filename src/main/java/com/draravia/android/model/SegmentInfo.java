/*
 * Serializable video record shared by the list rows, the detail page and broadcasts.
 * ZanClickListener sends its name as the video id and FollowClickListener sends its notes as the
 * author id. The response listeners write favorite, size and starred back into the same instance,
 * so anything holding that instance reads the new values. Field names do not match their contents;
 * the trailing field comments give the real meaning.
 */
package com.draravia.android.model;

import java.io.Serializable;

/**
 * A video as the lists, the detail page and the share dialog show it (JsonParser media).
 */
public class SegmentInfo implements Serializable {

	/**
	 * Fixed, so serialized copies stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Used as the id in the like and unlike URLs.
	 */
	private String name; // video id
	private String cover; // media_path: URL of the video file, also the download key
	private String source; // local copy of the video file
	private String date; // thumbnail URL
	private int duration; // play count
	/**
	 * Written from ups_count by ZanClickResponseListener, falling back to the old value, and shown
	 * through StringUtils.formatCount.
	 */
	private int size; // like (ups) count
	private String path; // created_at, formatted
	private String summary; // description (title of a top entry)
	/**
	 * A String, so it must be parsed before any arithmetic.
	 */
	private String commentCount; // published comment count, a decimal string
	/**
	 * Used as the id in the follow and unfollow URLs, and as the name of the user sent in the
	 * follow broadcast.
	 */
	private String notes; // author user id
	private String genre; // author login
	private String artist; // author avatar URL
	/**
	 * Flipped by FollowResponseListener on every successful reply, and read by FollowClickListener
	 * to choose follow or unfollow.
	 */
	private boolean starred; // the signed-in user follows the author
	private String album; // location
	/**
	 * Set from the reply's uped flag, defaulting to the flipped old value, and read at click time
	 * to choose like or unlike.
	 */
	private boolean favorite; // the signed-in user likes it
	private int totalCount; // total_count of the list it came in
	private String imageUrl; // banner image of a top entry
	private boolean hidden; // its download failed
	private long timestamp; // time of the last like, set by the client

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public boolean isStarred() {
		return starred;
	}

	public void setStarred(boolean starred) {
		this.starred = starred;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
