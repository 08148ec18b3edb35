/*
 * Post listener for SHARE_MEDIA.WEIXIN_CIRCLE: it finishes ShareVideo as soon as the post starts
 * and toasts on code 200.
 */
package com.draravia.android.dialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yixia.camera.demo.util.ToastUtils;

class WeixinCircleShareListener implements SocializeListeners.SnsPostListener {

    final ShareItemClickListener itemListener;

    WeixinCircleShareListener(ShareItemClickListener listener) {
        itemListener = listener;
    }

    @Override
    public void onStart() {
        // The circle share closes the screen here, because ShareItemClickListener's case 1 has no
        // finish call of its own.
        itemListener.shareVideo.finish();
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode,
                                SocializeEntity entity) {
        if (eCode == 200) {
            ToastUtils.showToast("分享成功");
        }
    }

}
