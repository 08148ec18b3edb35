/*
 * Carries a loaded Drawable and its key to LoadCallback.onLoad; DrawableLoadTask posts one through
 * cache.handler once loading has finished.
 */
package com.draravia.android.util;

import android.graphics.drawable.Drawable;

class DrawableCallbackTask implements Runnable {

    private final ImageLoader.LoadCallback callback;
    private final Drawable drawable;
    private final String key;
    final DrawableLoadTask task;

    DrawableCallbackTask(DrawableLoadTask task,
            ImageLoader.LoadCallback cb,
            Drawable d,
            String u) {
        this.task = task;
        this.callback = cb;
        this.drawable = d;
        this.key = u;
    }

    @Override
    public void run() {
        callback.onLoad(drawable, key);
    }

}
