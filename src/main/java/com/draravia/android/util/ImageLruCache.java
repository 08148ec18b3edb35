/*
 * Caches BitmapDrawables by key in an LruCache sized with ImageLoader.getDrawableSize, so maxSize
 * is in that method's units and zero-size entries count as 1 to still allow eviction.
 */
package com.draravia.android.util;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

class ImageLruCache extends LruCache<String, BitmapDrawable> {
	final ImageLoader cache;

	ImageLruCache(ImageLoader imageLoader, int maxSize) {
		super(maxSize);
		this.cache = imageLoader;
	}

	@Override
	protected int sizeOf(String key, BitmapDrawable value) {
		return drawableSize(key, value);
	}

	// every entry counts at least 1 toward the cache size
	protected int drawableSize(String key, BitmapDrawable value) {
		int res = ImageLoader.getDrawableSize(value);
		if (res == 0)
			return 1;
		return res;
	}

}
