/*
 * Sleeps 500 ms on the thread that runs it, then, if the fragment still has an activity, posts a
 * FollowUiRunnable to the UI thread.
 */
package com.draravia.android.fragment;

import android.os.SystemClock;

/** 延时刷新 */
class FollowDelayedRefreshTask implements Runnable {

    final FollowFragment fragment;

    FollowDelayedRefreshTask(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SystemClock.sleep(500);
        if (fragment.activity != null) {
            fragment.activity.runOnUiThread(new FollowUiRunnable(this));
        }
    }
}
