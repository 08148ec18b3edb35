/*
 * Holds only the image path string, which is null until setImage is called; nothing here checks
 * it.
 */
package com.draravia.android.model;

/**
 * An image sticker material: the path of its image file.
 */
public class ShareContent {

	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
