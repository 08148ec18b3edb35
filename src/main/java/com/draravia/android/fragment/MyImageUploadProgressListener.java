package com.draravia.android.fragment;

import android.util.Log;

import com.qiniu.android.storage.UpProgressHandler;

/** 图片上传进度回调 */
class MyImageUploadProgressListener implements UpProgressHandler {

    final MyFragment fragment;

    MyImageUploadProgressListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void progress(String key, double percent) {
        // Logs only; image progress never reaches the progress bar or uploadProgress.
        Log.e("", "load_imagepath   progress: " + percent * 100);
    }

}
