/*
 * Runnable that blocks its thread for 5000 ms, then sends empty message 2 to
 * HomeFregmentActivity's handler. It must run off the main thread, or the sleep freezes the UI.
 */
package com.draravia.android;

import android.os.SystemClock;

/**
 * Leaves the first-run hint up for five seconds, then asks the home handler (message 2) to hide
 * it. The hint shows again on the next start until it is confirmed.
 */
class FirstRunHintHideTask implements Runnable {

	final HomeFregmentActivity activity;

	FirstRunHintHideTask(HomeFregmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SystemClock.sleep(5000);
		activity.handler.sendEmptyMessage(2);
	}
}
