/*
 * Backs Volley's ImageLoader with an LruCache keyed by request URL, printing each lookup and store
 * to standard output. Without a sizeOf override, maxSize counts entries, not bytes.
 */
package com.draravia.android.toolbox;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片缓存类
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements
		ImageLoader.ImageCache {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	public Bitmap getBitmap(String url) {
		System.out.println("######## BitmapLruCache GET ######## " + url);
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		System.out.println("######## BitmapLruCache PUT ######## " + url);
		put(url, bitmap);
	}

}
