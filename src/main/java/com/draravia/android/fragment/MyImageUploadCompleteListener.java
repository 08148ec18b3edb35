/*
 * Finishes the image step of a publish. On success it builds the public URL from appTag and the
 * key; if that URL differs from coverUrl, it stores it and publishes while loading is true. On
 * failure it shows a toast and sends 1003, which refreshes the list.
 */
package com.draravia.android.fragment;

import android.util.Log;
import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/** 图片上传完成回调 */
class MyImageUploadCompleteListener implements UpCompletionHandler {

    final MyFragment fragment;

    MyImageUploadCompleteListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        Log.i("qiniutest", key + info);
        if (info.isOK()) {
            String path = "http://" + fragment.appTag + ".qiniudn.com/" + key;
            Log.e("", "load_imgpath: " + path);
            // An unchanged URL skips publish, so a repeated completion for the same key doesn't
            // publish twice.
            if (!path.equals(fragment.coverUrl)) {
                fragment.coverUrl = path;
                if (fragment.loading)
                    fragment.publish();
            }
        } else {
            //失败，断网或服务器别的问题
            Toast.makeText(fragment.context, "发布失败", Toast.LENGTH_SHORT).show();
            fragment.messageHandler.sendEmptyMessage(1003);
        }
    }
}
