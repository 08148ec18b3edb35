/*
 * Runs on the UI thread after FollowDelayedRefreshTask's pause, auto-plays when hidden is true,
 * then clears refreshThread.
 */
package com.draravia.android.fragment;

class FollowUiRunnable implements Runnable {

    final FollowDelayedRefreshTask task;

    FollowUiRunnable(FollowDelayedRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.fragment.hidden) {
            task.fragment.autoPlayVideo(null);
        }
        task.fragment.refreshThread = null;
    }

}
