/*
 * Handler that ends the avatar-upload wait on the thread that created it; HeadUploadThread posts
 * 10000 to it when the upload fails.
 */
package com.draravia.android.dialog;

import android.os.Handler;
import android.os.Message;

import com.draravia.android.util.LoadingDialog;
import com.yixia.camera.demo.util.ToastUtils;

class HeadUploadHandler extends Handler {

    final SeclectHead selectHead;

    HeadUploadHandler(SeclectHead head) {
        selectHead = head;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 20000 only hides the loading dialog, with no toast; any other what value is ignored.
            case 20000:
                LoadingDialog.dismissLoading();
                break;
            // upload failed
            case 10000:
                LoadingDialog.dismissLoading();
                ToastUtils.showToast("更新头像失败,请重试!");
                break;
        }
    }
}
