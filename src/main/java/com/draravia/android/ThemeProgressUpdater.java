/*
 * Moves thumb 0 of the seek bar to currentFrame as read when this runs on the UI thread, which can
 * be later than when ThemeAutoPlayTask posted it.
 */
package com.draravia.android;

class ThemeProgressUpdater implements Runnable {
    final ThemeAutoPlayTask parentTask;

    ThemeProgressUpdater(ThemeAutoPlayTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void run()
    {
        parentTask.activity.thumbSeekBar.setPosition(0, parentTask.activity.currentFrame);
    }
}
