// Stand-in for the Umeng push SDK's registrar (UmengRegistrar, obfuscated as com.umeng.message.t).
package com.umeng.message;

import android.content.Context;

public class t {

    /** getRegistrationId: the token given when push was enabled, "" before that. */
    public static String j(Context context) {
        return context.getSharedPreferences(i.PREFS, Context.MODE_PRIVATE).getString(i.TOKEN, "");
    }
}
