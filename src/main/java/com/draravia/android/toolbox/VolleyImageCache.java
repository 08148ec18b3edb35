/*
 * Serves as Volley's ImageLoader cache, passing each URL lookup and store to a SizedLruCache
 * capped at 1024*1024*10 = 10,485,760 bitmap bytes, evicting the least recently used bitmaps
 * beyond that.
 */
package com.draravia.android.toolbox;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * URL作为key的缓存类
 */  
public class VolleyImageCache implements ImageLoader.ImageCache {
	public LruCache<String, Bitmap> lruCache;
	public static VolleyImageCache instance;
	public VolleyImageCache()
	{
		final int maxSize = 1024*1024*10;
        lruCache = new SizedLruCache(VolleyImageCache.this,maxSize);
	}

	@Override
	public Bitmap getBitmap(String url) 
	{
        return lruCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
       lruCache.put(url, bitmap);
	}
}
