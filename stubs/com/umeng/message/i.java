// Stand-in for the Umeng push SDK's agent (PushAgent, obfuscated as com.umeng.message.i).
// There is no push server: enabling registers this device by giving it a token of its own,
// kept in the app's preferences and read back through t.j(Context). It keeps the message and
// click handlers that the app gives it; deliver(custom) brings a message as the server would:
// the message handler builds its notification, which is shown, and opening that notification
// calls the click handler.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.umeng.message.a.a_2;

import java.util.UUID;

public class i {

    static final String PREFS = "umeng_push";
    static final String TOKEN = "device_token";
    static final String OPEN = "com.umeng.message.OPEN";

    private static i instance;

    private final Context context;
    private s clickHandler = new s();
    private q messageHandler = new q();
    private int delivered;

    private i(Context context) {
        this.context = context.getApplicationContext();
        ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE))
                .createNotificationChannel(new NotificationChannel(q.CHANNEL, "push",
                        NotificationManager.IMPORTANCE_DEFAULT));
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                a_2 message = new a_2();
                message.r = intent.getStringExtra("custom");
                clickHandler.b(context, message);
            }
        }, new IntentFilter(OPEN), Context.RECEIVER_NOT_EXPORTED);
    }

    /** getInstance: one agent for the running application. */
    public static synchronized i a(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new i(context);
        }
        return instance;
    }

    /** Delivers a push message whose custom payload is the JSON text custom. */
    public void deliver(String custom) {
        a_2 message = new a_2();
        message.r = custom;
        Notification notification = messageHandler.c(context, message);
        if (notification != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(++delivered, notification);
        }
    }

    /** enable: registers the device once, giving it a token. */
    public void a() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(TOKEN, "").length() == 0) {
            String token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(TOKEN, token).commit();
        }
    }

    /** onAppStart: launch statistics only, nothing to do here. */
    public void j() {
    }

    /** setNotificationClickHandler */
    public void b(s handler) {
        clickHandler = handler;
    }

    /** setMessageHandler */
    public void a(q handler) {
        messageHandler = handler;
    }
}
