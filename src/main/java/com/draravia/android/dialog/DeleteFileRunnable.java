/*
 * Runnable that deletes the file at a path given at construction through FileUtil, on whichever
 * thread runs it.
 */
package com.draravia.android.dialog;

import com.draravia.android.util.FileUtil;

class DeleteFileRunnable implements Runnable {

    final DeleteVideo deleteVideo;

    private final String path;

    DeleteFileRunnable(DeleteVideo video, String filePath) {
        deleteVideo = video;
        this.path = filePath;
    }

    @Override
    public void run() {
        FileUtil.deleteFile(path);
    }
}
