/*
 * Plain serializable record with public String fields and no behavior. Every field starts as null,
 * the flag-like ones included.
 */
package com.draravia.android.model;

import java.io.Serializable;

/**
 * A local draft or queued publish. The callers use several names for one kind of value: the
 * image (path, imagePath, thumbPath, cover, coverPath), the text (info, note, description), the
 * place (location, locationText, city, address), the time (title, publishTime, createTime,
 * createdAt) and the owner (author, ownerId).
 */
public class DraftItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String path;
	public String imagePath;
	public String thumbPath;
	public String cover;
	public String coverPath;
	public String videoPath;
	public String sourcePath;
	public String info;
	public String note;
	public String description;
	public String location;
	public String locationText;
	public String city;
	public String address;
	/**
	 * This is a String, not a boolean, so compare it with "true"; null means it was never set.
	 */
	public String hasLocation; // "true" or "false"
	public String title;
	public String publishTime;
	public String createTime;
	public String createdAt;
	public String author;
	public String ownerId;
	/**
	 * Any value other than "1", null included, means not yet published.
	 */
	public String publishState; // "1" once published
}
