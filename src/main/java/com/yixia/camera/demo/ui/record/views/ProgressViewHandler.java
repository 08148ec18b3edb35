/*
 * Runs ProgressView's timed redraws: a blink message toggles the cursor and repeats every 300 ms
 * while attached, and a refresh message repeats every 50 ms while animating.
 */
package com.yixia.camera.demo.ui.record.views;

import android.os.Handler;
import android.os.Message;

class ProgressViewHandler extends Handler {

	final ProgressView progressView;

	ProgressViewHandler(ProgressView progressView) {
		this.progressView = progressView;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case ProgressView.MSG_CURSOR_BLINK:
			progressView.invalidate();
			progressView.cursorVisible = !progressView.cursorVisible;
			if (!progressView.detached) {
				sendEmptyMessageDelayed(ProgressView.MSG_CURSOR_BLINK, 300);
			}
			break;
		case ProgressView.MSG_REFRESH:
			progressView.invalidate();
			if (progressView.animating) {
				sendEmptyMessageDelayed(ProgressView.MSG_REFRESH, 50);
			}
			break;
		}
		// The base dispatch still runs afterwards, so message callbacks and handleMessage are not
		// skipped.
		super.dispatchMessage(msg);
	}
}
