package com.draravia.android;

import android.os.SystemClock;

/**
 * Background loop that advances one frame every 200 ms while playing stays true.
 */
class ThemeAutoPlayTask implements Runnable {
    final SettingThumeActivity activity;

    ThemeAutoPlayTask(SettingThumeActivity settinghemeactivity) {
        activity = settinghemeactivity;
    }

    @Override
    public void run()
    {
        while(activity.playing) 
        {
            SettingThumeActivity settinghemeactivity = activity;
            // Caps currentFrame at the last index. With 10 files it stops at 9, then stops
            // playback and rewinds the seek bar.
            if(settinghemeactivity.currentFrame < -1 + activity.frameFiles.length)
                settinghemeactivity.currentFrame = 1 + settinghemeactivity.currentFrame;
            activity.runOnUiThread(new ThemeProgressUpdater(this));
            if(activity.currentFrame >= -1 + activity.frameFiles.length)
            {
                activity.frameAnimation.stop();
                activity.playing = false;
                activity.playThread = null;
                activity.runOnUiThread(new ThemeAutoPlayEndTask(this));
            }
            SystemClock.sleep(200L);
        }
    }
}
