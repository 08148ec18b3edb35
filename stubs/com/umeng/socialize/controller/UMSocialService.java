// Stand-in for the Umeng social share SDK's service (UMSocialService). No social network is
// reached: a share of some content reports 200 to its listener on the main thread, a share of
// nothing reports an error code. A sign-in gives back the account that setSinaAccount set (none by
// default, and then it reports an error).
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

    /** Share status: shared. */
    public static final int ST_CODE_SUCCESSED = 200;
    /** Share status: nothing was set to share. */
    public static final int ST_CODE_ERROR = 40000;

    private static String sinaUid, sinaToken, sinaScreenName;

    private final SocializeEntity entity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile BaseShareContent shareContent;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    /**
     * The Sina account signed in on this device, as the start or a test sets it; a null uid
     * means none.
     */
    public static synchronized void setSinaAccount(String uid, String accessToken, String screenName) {
        sinaUid = uid;
        sinaToken = accessToken;
        sinaScreenName = screenName;
    }

    public void setShareMedia(BaseShareContent content) {
        shareContent = content;
    }

    public void postShare(Context context, final SHARE_MEDIA platform,
                          final SocializeListeners.SnsPostListener listener) {
        BaseShareContent content = shareContent;
        final int code = content != null && !content.isEmpty() ? ST_CODE_SUCCESSED : ST_CODE_ERROR;
        listener.onStart();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, code, entity);
            }
        });
    }

    /** Signs in with the platform's account; only Sina has one here. */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        final Bundle value;
        synchronized (UMSocialService.class) {
            if (platform == SHARE_MEDIA.SINA && sinaUid != null) {
                value = new Bundle();
                value.putString("uid", sinaUid);
                value.putString("access_token", sinaToken);
                value.putString("screen_name", sinaScreenName);
            } else {
                value = null;
            }
        }
        listener.onStart(platform);
        // This stub never calls onCancel. The real SDK calls it when the user leaves the
        // platform's sign-in page without finishing.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (value != null) {
                    listener.onComplete(value, platform);
                } else {
                    listener.onError(new SocializeException("no " + platform + " account on this device"), platform);
                }
            }
        });
    }
}
