/*
 * Logs playback errors from a draft row's clip and swallows them, leaving the row in whatever
 * state it was in when the error came.
 */
package com.draravia.android.adapter;

import android.media.MediaPlayer;

import com.draravia.android.util.Logger;

class DraftErrorListener implements MediaPlayer.OnErrorListener {
	final VideoClickListener parent;

	DraftErrorListener(VideoClickListener parent) {
		this.parent=parent;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.e("", "onError");
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;
	}
}
