/*
 * Receives Umeng push messages. Custom messages are posted to the main looper as
 * MessageDispatchTask click reports. getNotification stores counts from the JSON payload and sends
 * broadcasts, then returns the library's default notification.
 */
package com.draravia.android.app;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.draravia.android.util.Logger;
import com.draravia.android.util.UserPrefs;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

class PushNotificationHandler extends UmengMessageHandler {

    final PlayshotApplication app;

    PushNotificationHandler(PlayshotApplication app) {
        this.app = app;
    }

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage message) {

        // A fresh Handler on the main looper is made for each message.
        final Handler handler = new Handler(app.getMainLooper());
        handler.post(new MessageDispatchTask(this, message));

        return;
    }

    @Override
    public Notification getNotification(Context context, UMessage message) {

        // With the message-notify setting off, a message shows no notification and no badge.
        if (!UserPrefs.isMessageNotify(context))
            return null;
        try {

            Logger.e("getNotification.custom----------", message.custom + "");

            JSONObject json = new JSONObject(message.custom);

            // A payload without a string type throws here, so no count is stored and no broadcast
            // is sent, but the default notification is still returned.
            String type = json.getString("type");
            int count = json.optInt("count", 0);
            UserPrefs.setMessageCount(PlayshotApplication.getContext(), count);

            // Sent for every parsed type, before the type-specific updates.
            app.sendBroadcast(new Intent("cn.draravia.newmessage"));

            if (type.equals("1") || type.equals("2")) {
                // 类型1、2只更新消息数
            } else if (type.equals("3")) {
                // Type 3 stores total under zancount and type 4 under fanscount, using 0 when
                // total is absent; each is followed by a follow broadcast.
                UserPrefs.saveUserInt(context,
                        json.optInt("total", 0), "zancount");
                app.sendBroadcast(new Intent("cn.draravia.follow"));
            } else if (type.equals("4")) {
                UserPrefs.saveUserInt(context,
                        json.optInt("total", 0), "fanscount");
                app.sendBroadcast(new Intent("cn.draravia.follow"));

            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        return super.getNotification(context, message);
    };
}
