// Stand-in for the Umeng push SDK's tracker (UTrack, obfuscated as com.umeng.message.k).
// There is no push server, so nothing is reported.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

public class k {

    private static final k instance = new k();

    /** getInstance */
    public static k a(Context context) {
        return instance;
    }

    /** trackMsgClick */
    public void b(a_2 message) {
    }
}
