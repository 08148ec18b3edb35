/*
 * Closes the ShareVideo reached through its ShareItemClickListener as soon as a post starts, and
 * ignores the result whatever status code it carries.
 */
package com.draravia.android.dialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Closes ShareVideo when the post starts; the outcome needs no word.
 */
class ShareFinishListener implements SocializeListeners.SnsPostListener {

    /**
     * Held only to reach its shareVideo activity in onStart.
     */
    final ShareItemClickListener itemListener;

    ShareFinishListener(ShareItemClickListener listener) {
        itemListener = listener;
    }

    @Override
    public void onStart() {
        itemListener.shareVideo.finish();
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
    }
}
