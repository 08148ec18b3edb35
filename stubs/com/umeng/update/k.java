// Stand-in for the Umeng update SDK's listener (UmengUpdateListener, obfuscated as com.umeng.update.k).
package com.umeng.update;

public interface k {

    /** onUpdateReturned: status 0 = an update is there, 1 = none, 3 = no answer from the server. */
    void a(int status, o info);
}
