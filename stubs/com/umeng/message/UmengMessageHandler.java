// Stand-in for the Umeng push SDK's message handler (UmengMessageHandler), which apps extend.
package com.umeng.message;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** The notification channel that the agent makes for push messages. */
    static final String CHANNEL = "push";

    /** A custom message shows nothing by default. */
    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    /** The notification to show, null for none; opening it reaches the click handler. */
    public Notification getNotification(Context context, UMessage message) {
        Intent open = new Intent(PushAgent.OPEN).setPackage(context.getPackageName()).putExtra("custom", message.custom);
        return new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentIntent(PendingIntent.getBroadcast(context, message.hashCode(), open,
                        PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true).build();
    }
}
