/*
 * Post listener for SHARE_MEDIA.WEIXIN: it only shows a toast when the result code is 200.
 */
package com.draravia.android.dialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yixia.camera.demo.util.ToastUtils;

class WeixinShareListener implements SocializeListeners.SnsPostListener {

    final ShareItemClickListener itemListener;

    WeixinShareListener(ShareItemClickListener listener) {
        itemListener = listener;
    }

    /**
     * Nothing to do on start, because ShareItemClickListener already finishes ShareVideo right
     * after postShare for this share.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode,
                                SocializeEntity entity) {
        if (eCode == 200) {
            ToastUtils.showToast("分享成功");
        }
    }

}
