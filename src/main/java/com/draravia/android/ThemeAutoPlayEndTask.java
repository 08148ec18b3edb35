/*
 * Runs on the UI thread once auto play has reached the last frame, putting thumb 0 of the seek bar
 * back at 0 and the play image back to preview_back.
 */
package com.draravia.android;

class ThemeAutoPlayEndTask implements Runnable {
    final ThemeAutoPlayTask parentTask;

    ThemeAutoPlayEndTask(ThemeAutoPlayTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void run()
    {
        parentTask.activity.thumbSeekBar.setPosition(0, 0.0F);
        parentTask.activity.playThumbView.setImageResource(R.drawable.preview_back);
    }
}
