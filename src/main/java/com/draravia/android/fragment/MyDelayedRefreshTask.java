package com.draravia.android.fragment;

import android.app.Activity;
import android.os.SystemClock;

/** 延迟刷新任务 */
class MyDelayedRefreshTask implements Runnable {

    final MyFragment fragment;

    MyDelayedRefreshTask(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Sleeps 500 ms on the calling thread, then hands the refresh to the UI thread, unless the
        // fragment has left its activity meanwhile.
        SystemClock.sleep(500);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new MyUiRunnable(this));
        }
    }
}
