/*
 * Releases a finished MediaPlayer and clears the view's reference, locking on the view to exclude
 * its synchronized play and stop methods.
 */
package com.draravia.android.view;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final TypegifView view;

	PlaybackCompletionListener(TypegifView view) {
		this.view = view;
	}

	@Override
	public void onCompletion(final MediaPlayer player) {
		synchronized (view) {
			player.release();
			view.mediaPlayer = null;
		}
	}
}
