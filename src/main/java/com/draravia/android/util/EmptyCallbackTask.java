/*
 * Reports a key to LoadCallback.onLoad with a null drawable, so the caller hears back for that key
 * without any image.
 */
package com.draravia.android.util;

class EmptyCallbackTask implements Runnable {

    private final ImageLoader.LoadCallback callback;
    private final String key;
    final ImageLoader cache;

    EmptyCallbackTask(ImageLoader cache,
            ImageLoader.LoadCallback cb,
            String u) {
        this.cache = cache;
        this.callback = cb;
        this.key = u;
    }

    @Override
    public void run() {
        callback.onLoad(null, key);
    }

}
