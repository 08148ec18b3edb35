/*
 * Closes the share sheet as soon as a post starts, like ShareFinishListener, then on completion
 * shows a toast only when the status code is exactly 200.
 */
package com.draravia.android.dialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yixia.camera.demo.util.ToastUtils;

/**
 * Closes ShareVideo when the post starts and tells of a share that went out (status 200).
 */
class ShareFinishToastListener implements SocializeListeners.SnsPostListener {

    final ShareItemClickListener itemListener;

    ShareFinishToastListener(ShareItemClickListener listener) {
        itemListener = listener;
    }

    @Override
    public void onStart() {
        itemListener.shareVideo.finish();
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        // Any other code ends silently; ToastUtils is called without a context, so it does not
        // need the sheet that onStart already closed.
        if (eCode == 200) {
            ToastUtils.showToast("分享成功");
        }
    }
}
