// Stand-in for the Umeng push SDK's message handler (UmengMessageHandler, obfuscated as
// com.umeng.message.q), which apps extend.
package com.umeng.message;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.a.a_2;

public class q {

    /** The notification channel that the agent makes for push messages. */
    static final String CHANNEL = "push";

    /** dealWithCustomMessage: a custom message shows nothing by default. */
    public void a(Context context, a_2 message) {
    }

    /** getNotification: the notification to show, null for none; opening it reaches the click handler. */
    public Notification c(Context context, a_2 message) {
        Intent open = new Intent(i.OPEN).setPackage(context.getPackageName()).putExtra("custom", message.r);
        return new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentIntent(PendingIntent.getBroadcast(context, message.hashCode(), open,
                        PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true).build();
    }
}
