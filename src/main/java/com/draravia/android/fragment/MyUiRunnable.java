/*
 * Runs on the UI thread after MyDelayedRefreshTask's pause, updates the playing video when hidden
 * is true, then clears scrollThread.
 */
package com.draravia.android.fragment;

/** UI线程 */
class MyUiRunnable implements Runnable {

    final MyDelayedRefreshTask task;

    MyUiRunnable(MyDelayedRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.fragment.hidden) {
            task.fragment.updatePlayingVideo(null);
        }
        task.fragment.scrollThread = null;
    }

}
