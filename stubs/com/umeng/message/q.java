// Stand-in for the Umeng push SDK's message handler (UmengMessageHandler, obfuscated as
// com.umeng.message.q), which apps extend.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.a.a_2;

public class q {

    /** dealWithCustomMessage: a custom message shows nothing by default. */
    public void a(Context context, a_2 message) {
    }

    /** getNotification: null keeps the default notification. */
    public Notification c(Context context, a_2 message) {
        return null;
    }
}
