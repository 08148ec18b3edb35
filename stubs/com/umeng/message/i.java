// Stand-in for the Umeng push SDK's agent (PushAgent, obfuscated as com.umeng.message.i).
// There is no push server: enabling registers this device by giving it a token of its own,
// kept in the app's preferences and read back through t.j(Context); no message ever arrives.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class i {

    static final String PREFS = "umeng_push";
    static final String TOKEN = "device_token";

    private static i instance;

    private final Context context;

    private i(Context context) {
        this.context = context.getApplicationContext();
    }

    /** getInstance */
    public static synchronized i a(Context context) {
        if (instance == null) {
            instance = new i(context);
        }
        return instance;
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

    /** setNotificationClickHandler: no message arrives, so no handler is ever called. */
    public void b(s handler) {
    }

    /** setMessageHandler: no message arrives, so no handler is ever called. */
    public void a(q handler) {
    }
}
