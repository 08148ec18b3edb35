/*
 * Auto play loop for the frame preview: every 200 ms it steps currentFrame and posts a seek bar
 * update through runOnUiThread, until playing is cleared here at the last frame or by
 * SettingThemeSeekListener.
 */
package com.draravia.android;

import android.os.SystemClock;

class ThemeAutoPlayTask implements Runnable {
    final SettingThumeActivity activity;

    ThemeAutoPlayTask(SettingThumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        while(activity.playing) 
        {
            if(activity.currentFrame < -1 + activity.frameFiles.length)
                activity.currentFrame = 1 + activity.currentFrame;
            activity.runOnUiThread(new ThemeProgressUpdater(this));
            // With 5 frames and currentFrame 3, the step above makes it 4, the last index, so
            // playback stops and ThemeAutoPlayEndTask resets the bar; the progress update posted
            // just before reads currentFrame only when it runs.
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
