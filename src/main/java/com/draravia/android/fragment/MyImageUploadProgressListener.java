package com.draravia.android.fragment;

import android.util.Log;

import com.d.a.c.m;

/** 图片上传进度回调 */
class MyImageUploadProgressListener implements m {

    final MyFragment fragment;

    MyImageUploadProgressListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String key, double percent) {
        // Logs only; image progress never reaches the progress bar or selectedIndex.
        Log.e("", "load_imagepath   progress: " + percent * 100);
    }

}
