/*
 * Mutable state of one overlay: an active flag, a float frame range, and the view that draws it.
 */
package com.draravia.android.model;

import android.view.View;
import android.widget.ImageView;

/**
 * A sticker or text overlay on the preview and the frame range (A to B) in which it shows.
 */
public class ViewOverlayState {

	/**
	 * False until set; nothing here ties it to the frame range.
	 */
	private boolean active;
	/**
	 * Floats, so frame positions may be fractional; no check keeps valueA at or below valueB.
	 */
	private float valueA; // first frame
	private float valueB; // last frame
	private ImageView imageView; // sticker image, or null for a text overlay
	/**
	 * Holds a live View, so keeping this object also keeps that view and its Context in memory.
	 */
	private View layoutView; // text overlay

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public float getValueA() {
		return valueA;
	}

	public void setValueA(float valueA) {
		this.valueA = valueA;
	}

	public float getValueB() {
		return valueB;
	}

	public void setValueB(float valueB) {
		this.valueB = valueB;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public View getLayoutView() {
		return layoutView;
	}

	public void setLayoutView(View layoutView) {
		this.layoutView = layoutView;
	}
}
