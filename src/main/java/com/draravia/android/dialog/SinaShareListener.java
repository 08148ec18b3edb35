/*
 * Post listener for SHARE_MEDIA.SINA: nothing happens when the post starts, and on code 200 it
 * toasts and finishes ShareVideo.
 */
package com.draravia.android.dialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yixia.camera.demo.util.ToastUtils;

class SinaShareListener implements SocializeListeners.SnsPostListener {

    final ShareItemClickListener itemListener;

    SinaShareListener(ShareItemClickListener listener) {
        itemListener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode,
                                SocializeEntity entity) {
        if (eCode == 200) {
            ToastUtils.showToast("分享成功");
            // This is the only close for the Sina share, since ShareItemClickListener does not
            // finish that case; a non-200 code leaves the screen open.
            itemListener.shareVideo.finish();
        }
    }

}
