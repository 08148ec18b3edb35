/*
 * Waits 500 ms on whatever thread runs it, then posts a NewFragmentDelayUiTask to the activity's
 * UI thread, but only if an activity is set.
 */
package com.draravia.android.fragment;

import android.os.SystemClock;

class NewFragmentDelayTask implements Runnable{

    final NewFragment fragment;

    NewFragmentDelayTask(NewFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public void run() {
        SystemClock.sleep(500);
        if (fragment.activity!=null) {
            fragment.activity.runOnUiThread(new NewFragmentDelayUiTask(this));
        }
    }
}
