/*
 * Volley success callback for deleting a video from DeleteVideo: it confirms with a toast,
 * broadcasts cn.draravia.deletevideo with the deleted videoInfo as the videoInfo extra, and closes
 * DeleteVideo.
 */
package com.draravia.android.dialog;

import android.content.Intent;

import com.android.volley.Response;
import com.draravia.android.util.Logger;
import com.yixia.camera.demo.util.ToastUtils;

import org.json.JSONObject;

class DeleteVideoListener implements Response.Listener<JSONObject> {

    final DeleteVideo deleteVideo;

    DeleteVideoListener(DeleteVideo video) {
        deleteVideo = video;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Logger.e("response----------", response.toString());
            ToastUtils.showToast("删除成功！");
            Intent intent = new Intent();
            intent.setAction("cn.draravia.deletevideo");
            intent.putExtra("videoInfo", deleteVideo.videoInfo);
            deleteVideo.sendBroadcast(intent);
            deleteVideo.finish();
        } catch (Exception e) {
            // If a step after the success toast throws, this failure toast follows it and the
            // screen stays open, possibly after the broadcast already went out.
            ToastUtils.showToast("删除失败！");
        }
    }
}
