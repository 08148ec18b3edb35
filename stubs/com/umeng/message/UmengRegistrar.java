// Stand-in for the Umeng push SDK's registrar (UmengRegistrar).
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    /** The token given when push was enabled, "" before that. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE).getString(PushAgent.TOKEN, "");
    }
}
