/*
 * Drives the hot list's banner auto-scroll. Message 1000 restarts the timer at index arg1 with a
 * 5-second delay, and message 2000 shows autoScrollIndex in the adapter.
 */
package com.draravia.android.fragment;

import android.os.Handler;
import android.os.Message;

class HotHandler extends Handler {

    final HotFragment fragment;

    HotHandler(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                // Removing the pending runnable and 2000 messages first keeps only one scroll
                // chain alive.
                fragment.handler.removeCallbacks(fragment.scrollRunnable);
                fragment.handler.removeMessages(2000);
                fragment.autoScrollIndex = msg.arg1;
                fragment.handler.postDelayed(fragment.scrollRunnable, 5000L);
                break;
            case 2000:
                fragment.adapter.setCurrentPage(fragment.autoScrollIndex);
                break;
        }
    }
}
