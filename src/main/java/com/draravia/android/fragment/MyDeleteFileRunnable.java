/*
 * Deletes the path given at construction through FileUtil.deleteFile, on whichever thread runs it.
 */
package com.draravia.android.fragment;

import com.draravia.android.util.FileUtil;

/** 删除文件任务 */
class MyDeleteFileRunnable implements Runnable {

    private final String path;
    final MyFragment fragment;

    MyDeleteFileRunnable(MyFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void run() {
        FileUtil.deleteFile(path);
    }
}
