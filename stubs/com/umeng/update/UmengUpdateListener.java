// Stand-in for the Umeng update SDK's listener (UmengUpdateListener).
package com.umeng.update;

public interface UmengUpdateListener {

    /** Status 0 = an update is there, 1 = none, 3 = no answer from the server. */
    void onUpdateReturned(int status, UpdateResponse info);
}
