/*
 * Puts thumb 0 of the seek bar back at 0; ThemePreviewStarter posts it to the UI thread after its
 * 100 ms wait.
 */
package com.draravia.android;

class ThemeSeekResetTask implements Runnable {
    final ThemePreviewStarter parentTask;

    ThemeSeekResetTask(ThemePreviewStarter parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void run()
    {
        parentTask.activity.thumbSeekBar.setPosition(0, 0.0F);
    }
}
