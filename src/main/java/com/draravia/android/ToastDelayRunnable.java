/*
 * Waits 1.5 seconds, then posts ToastShowRunnable to the recorder activity's UI thread to change
 * the hint image.
 */
package com.draravia.android;

import android.os.SystemClock;

class ToastDelayRunnable implements Runnable {

    final MediaRecorderActivity activity;

    ToastDelayRunnable(MediaRecorderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        // sleep blocks whichever thread calls run, so this belongs on a worker thread.
        SystemClock.sleep(1500L);
        activity.runOnUiThread(new ToastShowRunnable(this));
    }
}
