/*
 * Post listener for SHARE_MEDIA.QZONE shares: ShareVideo is finished when the post starts, and a
 * toast confirms when the result code is 200.
 */
package com.draravia.android.dialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yixia.camera.demo.util.ToastUtils;

class QZoneShareListener implements SocializeListeners.SnsPostListener {

    final ShareItemClickListener itemListener;

    QZoneShareListener(ShareItemClickListener listener) {
        itemListener = listener;
    }

    @Override
    public void onStart() {
        itemListener.shareVideo.finish();
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode,
                                SocializeEntity entity) {
        // Any code other than 200 passes without a toast.
        if (eCode == 200) {
            ToastUtils.showToast("分享成功");
        }
    }

}
