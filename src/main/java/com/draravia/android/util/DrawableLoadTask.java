/*
 * Loads a Drawable for key through ImageLoader.loadDrawable, using the shared placeholder and the
 * requested size, then posts a DrawableCallbackTask on the loader's handler with whatever
 * loadDrawable returned, null included.
 */
package com.draravia.android.util;

import android.graphics.drawable.Drawable;

class DrawableLoadTask implements Runnable {

    private final ImageLoader.LoadCallback callback;
    private final String key;
    private final int size;
    final ImageLoader cache;
    DrawableLoadTask(ImageLoader cache, String key,
            int size, ImageLoader.LoadCallback callback) {
        this.cache = cache;
        this.key = key;
        this.size = size;
        this.callback = callback;
    }

    @Override
    public void run() {
        Drawable d = cache.loadDrawable(key, ImageLoader.placeholder, size, callback);
        cache.handler.post(new DrawableCallbackTask(this, callback, d, key));
    }

}
