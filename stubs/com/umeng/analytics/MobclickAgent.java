// Stand-in for the Umeng analytics SDK (MobclickAgent).
// Nothing is collected or sent: page and event calls do nothing. The online config comes from
// the app's backend stand-in (GET /online_config at system property "draravia.api", by default
// http://127.0.0.1:8080): updating fetches it on a thread of its own into the app's preferences,
// where reading a key finds the values of the last update ("" before the first).
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class MobclickAgent {

    private static SharedPreferences config(Context context) {
        return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE);
    }

    /**
     * In the Umeng SDK, this pair marks a page's session for usage statistics; both bodies are
     * empty here, so no session time is measured.
     */
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
        final SharedPreferences config = config(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(new String(new URL(System.getProperty("draravia.api",
                            "http://127.0.0.1:8080") + "/online_config").openStream().readAllBytes(), "UTF-8"));
                    SharedPreferences.Editor editor = config.edit().clear();
                    for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                        String key = keys.next();
                        editor.putString(key, json.getString(key));
                    }
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "online config").start();
    }

    public static String getConfigParams(Context context, String key) {
        return config(context).getString(key, "");
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
    }
}
