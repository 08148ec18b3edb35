package com.draravia.android.fragment;

import android.util.Log;
import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/** 视频上传完成回调 */
class MyVideoUploadCompleteListener implements UpCompletionHandler {

    final MyFragment fragment;

    MyVideoUploadCompleteListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        Log.i("qiniutest", key + info);
        //检测上传是否成功 如果成功 通知七牛上传图片
        if (info.isOK()) {
            // Chains on only while loading is still true. The video url goes into videoUrl,
            // the progress floor resets to 0, then the draft image uploads.
            if (fragment.loading) {
                fragment.videoUrl = "http://" + fragment.appTag + ".qiniudn.com/" + key;
                fragment.uploadProgress = 0;
                fragment.uploadImage(fragment.currentDraft.path);
            }
        } else {
            //如果失败，断网或者别的
            Toast.makeText(fragment.context, "发布失败", Toast.LENGTH_SHORT).show();
            fragment.messageHandler.sendEmptyMessage(1003);
        }
    }
}
