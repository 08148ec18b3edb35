/*
 * Handler that starts the mail share once ShareImageDownloader has set the mail content; every
 * message, whatever its what, posts to SHARE_MEDIA.EMAIL.
 */
package com.draravia.android.dialog;

import android.os.Handler;
import android.os.Message;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareHandler extends Handler {

    final ShareVideo shareVideo;

    ShareHandler(ShareVideo video) {
        shareVideo = video;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        shareVideo.socialService.postShare(shareVideo,
                SHARE_MEDIA.EMAIL, new ShareSnsPostListener(this));
    }
}
