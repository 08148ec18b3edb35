package com.yixia.camera.demo.ui.record.views;

import android.os.Handler;
import android.os.Message;

/**
 * Holds a strong reference to the view for as long as messages are pending.
 */
class ProgressViewHandler extends Handler {

	final ProgressView progressView;

	ProgressViewHandler(ProgressView progressView) {
		this.progressView = progressView;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		// 0 and 1 match MSG_CURSOR_BLINK and MSG_REFRESH in ProgressView.
		case 0: // cursor blink
			progressView.invalidate();
			progressView.cursorVisible = !progressView.cursorVisible;
			if (!progressView.detached) {
				// The cursor toggles every 300 ms until the view detaches.
				sendEmptyMessageDelayed(0, 300);
			}
			break;
		case 1: // refresh
			progressView.invalidate();
			if (progressView.animating) {
				sendEmptyMessageDelayed(1, 50);
			}
			break;
		}
		super.dispatchMessage(msg);
	}
}
