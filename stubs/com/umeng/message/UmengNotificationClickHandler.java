// Stand-in for the Umeng push SDK's notification click handler (UmengNotificationClickHandler),
// which apps extend.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** A custom action: the message names none. */
    public void dealWithCustomAction(Context context, UMessage message) {
    }

    /** The message carries only its custom payload, which the app reads itself. */
    public void handleMessage(Context context, UMessage message) {
    }

    public void launchApp(Context context, UMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** The message names no activity. */
    public void openActivity(Context context, UMessage message) {
    }

    /** The message names no url. */
    public void openUrl(Context context, UMessage message) {
    }
}
