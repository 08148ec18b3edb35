/*
 * Moves the banner index one step, wrapping at the cachedVideos size, asks the handler to show it,
 * then schedules itself again in 3 seconds.
 */
package com.draravia.android.fragment;

class HotRotateTask implements Runnable {
    final HotFragment fragment;

    HotRotateTask(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // With one video or none the chain stops; with 3 videos, index 2 wraps to 0.
        if (fragment.cachedVideos.size() > 1) {
            fragment.autoScrollIndex = ((fragment.autoScrollIndex + 1) % fragment.cachedVideos.size());
            fragment.handler.sendEmptyMessage(2000);
            fragment.handler.postDelayed(fragment.scrollRunnable, 3000L);
        }
    }
}
