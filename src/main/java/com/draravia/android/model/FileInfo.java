/*
 * The directory path is kept in the field named hash, which is null until set.
 */
package com.draravia.android.model;

/**
 * A GIF sticker material: the directory that holds its PNG frames.
 */
public class FileInfo {

	private String hash;

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
}
