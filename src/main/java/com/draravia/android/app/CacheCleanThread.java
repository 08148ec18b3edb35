/*
 * Deletes the image cache directory and then the video directory on a separate thread, so the
 * startup code that starts it can continue without waiting.
 */
package com.draravia.android.app;

import com.draravia.android.util.StringUtils;

import java.io.File;

class CacheCleanThread extends Thread {

    final PlayshotApplication app;
    private final File cacheDir;
    private final File videoDir;

    CacheCleanThread(PlayshotApplication app, File cacheDir, File videoDir) {
        this.app = app;
        this.cacheDir = cacheDir;
        this.videoDir = videoDir;
    }

    @Override
    public void run() {
        super.run();
        StringUtils.deleteDir(cacheDir);
        StringUtils.deleteDir(videoDir);

    }
}
