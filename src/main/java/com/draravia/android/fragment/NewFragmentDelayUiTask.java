/*
 * Runs on the UI thread after the delay, rechecks visible items when hidden is set, and always
 * clears preloadThread, even when no check runs.
 */
package com.draravia.android.fragment;

class NewFragmentDelayUiTask implements Runnable{
    final NewFragmentDelayTask task;

    NewFragmentDelayUiTask(NewFragmentDelayTask task){
        this.task = task;
    }

    @Override
    public void run() {
        if(task.fragment.hidden){
            task.fragment.checkVisibleItems(null);
        }
        task.fragment.preloadThread=null;
    }
}
