/*
 * Passes video upload progress to messageHandler as message 323. It ignores values below the last
 * one stored and clamps the shown percent to 5 through 90.
 */
package com.draravia.android.fragment;

import android.os.Message;
import android.util.Log;

import com.qiniu.android.storage.UpProgressHandler;

/** 视频上传进度回调 */
class MyUploadProgressListener implements UpProgressHandler {

    final MyFragment fragment;

    MyUploadProgressListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void progress(String key, double percent) {
        Log.e("", "load_vodieopath   progress: " + percent * 100);
        double depPercent = percent * 100;
        // uploadProgress holds the highest whole percent seen; for example, 0.42 is stored and
        // sent as 42, while 0.97 is stored as 97 but shown as 90.
        if (fragment.uploadProgress > depPercent) return;
        fragment.uploadProgress = (int) depPercent;
        // The cap at 90 leaves the rest of the bar for message 1002, which sets it to 100.
        if (depPercent < 5) depPercent = 5;
        if (depPercent > 90) depPercent = 90;
        Message msg = new Message();
        msg.what = 323;
        msg.arg1 = (int) depPercent;
        fragment.messageHandler.sendMessage(msg);
    }
}
