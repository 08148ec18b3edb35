// Stand-in for the Umeng analytics SDK (MobclickAgent, obfuscated as com.umeng.a.f).
// Nothing is collected or sent: page and event calls do nothing, and there is no online config.
package com.umeng.a;

import android.content.Context;

import java.util.Map;

public class f {

    /** onPause */
    public static void a(Context context) {
    }

    /** onResume */
    public static void b(Context context) {
    }

    /** updateOnlineConfig */
    public static void d(Context context) {
    }

    /** getConfigParams: no online config is kept, so every key reads as "". */
    public static String e(Context context, String key) {
        return "";
    }

    /** onEventValue */
    public static void a(Context context, String eventId, Map<String, String> attributes, int value) {
    }
}
