/*
 * Mutable emoticon record; EmoticonLoader hands a list of these, parsed from the faces reply, to
 * its listener. Getters and setters do no checks.
 */
package com.draravia.android.model;

/**
 * An emoticon: its name is written as "[name]" in text and isVisible() is its image URL.
 */
public class ItemInfo {

	private int id;
	private String imageView; // name
	private String visible; // image URL
	private String code; // "[code]"

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageView() {
		return imageView;
	}

	public void setImageView(String imageView) {
		this.imageView = imageView;
	}

	public String isVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	/**
	 * code can be set, but this class has no getter for it.
	 */
	public void setCode(String code) {
		this.code = code;
	}
}
