/*
 * Deletes the stored path with FileUtil.deleteFile each time it runs, on the thread that runs it.
 */
package com.draravia.android.fragment;

import com.draravia.android.util.FileUtil;

/** 删除文件 */
class MyDeleteFileTask implements Runnable {

    private final String path;
    final MyFragment fragment;

    MyDeleteFileTask(MyFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void run() {
        FileUtil.deleteFile(path);
    }
}
