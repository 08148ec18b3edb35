/*
 * Packages one DataCallback.onData call with its byte array and key so it can run later, on
 * whichever thread executes this Runnable.
 */
package com.draravia.android.util;

class DataCallbackTask implements Runnable {

    private final ImageLoader.DataCallback callback;
    private final byte[] data;
    private final String key;
    final ImageLoader cache;

    DataCallbackTask(ImageLoader cache, ImageLoader.DataCallback cb,
            byte[] data,
            String u) {
        this.cache = cache;
        this.callback = cb;
        this.data = data;
        this.key = u;
    }

    @Override
    public void run() {
        callback.onData(data, key);
    }

}
