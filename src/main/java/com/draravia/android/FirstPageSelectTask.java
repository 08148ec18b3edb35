/*
 * Runnable that calls VideoPageChangeListener.onPageSelected(0), reusing the listener's own
 * selection handling for the first page.
 */
package com.draravia.android;

/**
 * Selects the first page once the pager has laid it out, so that its fragment has its view.
 */
class FirstPageSelectTask implements Runnable {

	final VideoPageChangeListener listener;

	FirstPageSelectTask(VideoPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onPageSelected(0);
	}
}
