// Stand-in for the Umeng push SDK's agent (PushAgent).
// There is no push server: enabling registers this device by giving it a token of its own,
// kept in the app's preferences and read back through UmengRegistrar.getRegistrationId(Context). It keeps the message and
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

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    static final String PREFS = "umeng_push";
    static final String TOKEN = "device_token";
    static final String OPEN = "com.umeng.message.OPEN";

    private static PushAgent instance;

    private final Context context;
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private int delivered;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
        ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE))
                .createNotificationChannel(new NotificationChannel(UmengMessageHandler.CHANNEL, "push",
                        NotificationManager.IMPORTANCE_DEFAULT));
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only custom is filled in; the SDK's messages also carry the title, text and
                // other fields sent by the server, which stay unset here.
                UMessage message = new UMessage();
                message.custom = intent.getStringExtra("custom");
                clickHandler.handleMessage(context, message);
            }
        }, new IntentFilter(OPEN), Context.RECEIVER_NOT_EXPORTED);
    }

    /** One agent for the running application. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Delivers a push message whose custom payload is the JSON text custom. */
    public void deliver(String custom) {
        UMessage message = new UMessage();
        message.custom = custom;
        Notification notification = messageHandler.getNotification(context, message);
        if (notification != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(++delivered, notification);
        }
    }

    /** Registers the device once, giving it a token. */
    public void enable() {
        // The SDK gets its token from its servers after enable returns, so the registration id can
        // still be empty just after the call; here it is stored before enable returns.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(TOKEN, "").length() == 0) {
            String token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(TOKEN, token).commit();
        }
    }

    /** Launch statistics only, nothing to do here. */
    public void onAppStart() {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }
}
