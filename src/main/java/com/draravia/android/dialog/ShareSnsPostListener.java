/*
 * Post listener for the mail share started by ShareHandler; it reaches ShareVideo through that
 * handler and finishes it only when the result code is 200.
 */
package com.draravia.android.dialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareSnsPostListener implements SocializeListeners.SnsPostListener {

    final ShareHandler handler;

    ShareSnsPostListener(ShareHandler shareHandler) {
        handler = shareHandler;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode,
                                SocializeEntity entity) {
        // Any other code leaves ShareVideo open.
        if (stCode == 200) {
            handler.shareVideo.finish();
        }

    }
}
