package com.draravia.android.fragment;

import android.os.SystemClock;

/** 延迟刷新任务 */
class MyDelayedRefreshTask implements Runnable {

    final MyFragment fragment;

    MyDelayedRefreshTask(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Sleeps 500 ms on the calling thread, then hands the refresh to the UI thread.
        SystemClock.sleep(500);
        fragment.getActivity().runOnUiThread(new MyUiRunnable(this));
    }
}
