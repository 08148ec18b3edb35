// Stand-in for the Umeng push SDK's notification click handler (UmengNotificationClickHandler,
// obfuscated as com.umeng.message.s), which apps extend.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.a.a_2;

public class s {

    /** dismissNotification */
    public void a(Context context, a_2 message) {
    }

    /** handleMessage: the message carries only its custom payload, which the app reads itself. */
    public void b(Context context, a_2 message) {
    }

    /** launchApp */
    public void c(Context context, a_2 message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** openActivity: the message names no activity. */
    public void d(Context context, a_2 message) {
    }

    /** openUrl: the message names no url. */
    public void e(Context context, a_2 message) {
    }
}
