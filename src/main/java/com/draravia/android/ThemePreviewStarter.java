/*
 * Waits 100 ms on the thread that runs it, then posts ThemeSeekResetTask to the UI thread to put
 * thumb 0 of the seek bar back at 0.
 */
package com.draravia.android;

import android.os.SystemClock;

class ThemePreviewStarter implements Runnable {
    final SettingThumeActivity activity;

    ThemePreviewStarter(SettingThumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        SystemClock.sleep(100L);
        activity.runOnUiThread(new ThemeSeekResetTask(this));
    }
}
