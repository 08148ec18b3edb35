/*
 * Fetches image bytes over HTTP and decodes them in two passes to choose a power-of-two sample
 * size. Decoded drawables are kept in ImageLruCache keyed by URL, and failures return the caller's
 * fallback instead of throwing.
 */
package com.draravia.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images by URL into an in-memory LRU cache sized in KB. loadDrawable blocks, so it runs
 * off the main thread (DrawableLoadTask); results are handed back through handler.
 */
public class ImageLoader {

	public interface DataCallback {
		void onData(byte[] data, String url);
	}

	public interface LoadCallback {
		void onLoad(Drawable drawable, String url);
	}

	/** Returned by loadDrawable when an image can't be had. */
	static Drawable placeholder;

	/** Delivers results on the main thread. */
	final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The capacity in KB is maxMemory / 1024 / 8, so a 256 MB heap gives 32768 KB.
	 */
	private final ImageLruCache cache = new ImageLruCache(this,
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8));

	/**
	 * The image at url, scaled down so neither side is more than twice size (when size is above
	 * 0), from the cache or else fetched and cached. Gives fallback when the fetch or decode fails.
	 */
	Drawable loadDrawable(String url, Drawable fallback, int size, LoadCallback callback) {
		// A hit is returned at once whatever size is asked for, because the key is the URL alone.
		BitmapDrawable cached = cache.get(url);
		if (cached != null) {
			return cached;
		}
		try {
			// Blocks on the network with default timeouts, so this must not run on the main
			// thread.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtil.copyStream(conn.getInputStream(), out);
			conn.disconnect();
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only fills outWidth and outHeight, without allocating a bitmap.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = 1;
			// Doubles the sample size while a further halving would still leave the longer side at
			// least size. With a longer side of 1000 and size 200: 500 ≥ 200 gives 2, 250 ≥ 200
			// gives 4, 125 < 200 stops, and the decoded side is 250.
			while (size > 0 && Math.max(options.outWidth, options.outHeight)
					/ (options.inSampleSize * 2) >= size) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// decodeByteArray returns null for data it cannot decode. Nothing is cached then, so
			// the next call fetches again.
			if (bitmap == null) {
				return fallback;
			}
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			cache.put(url, drawable);
			return drawable;
		} catch (Exception e) {
			Logger.e("ImageLoader", "loadDrawable " + url, e);
			return fallback;
		}
	}

	/** The drawable's bitmap size in KB. */
	static int getDrawableSize(BitmapDrawable drawable) {
		// Division rounds down, so a bitmap under 1 KB counts as 0. A 100×100 ARGB_8888 bitmap is
		// 40000 bytes, which counts as 39.
		Bitmap bitmap = drawable.getBitmap();
		return bitmap == null ? 0 : bitmap.getByteCount() / 1024;
	}
}
