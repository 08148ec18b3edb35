/*
 * Runs callbacks on the looper it is given. FileDownloader passes the main looper, so listeners
 * may update views directly.
 */
package com.draravia.android.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands FileDownloadTask's reports to the downloader's listener on the main thread. what is
 * FAILURE, PROGRESS (arg1 length, arg2 percent) or SUCCESS; obj is the URL.
 */
class FileDownloadHandler extends Handler {

	static final int FAILURE = 0;
	static final int PROGRESS = 1;
	static final int SUCCESS = 2;

	final FileDownloader downloader;

	FileDownloadHandler(FileDownloader downloader, Looper looper) {
		super(looper);
		this.downloader = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		// The listener is read when each message is delivered, not when it was posted. A listener
		// set mid-download therefore receives the later reports, and a null listener drops the
		// message. Unknown what codes are ignored.
		FileDownloader.DownloadListener listener = downloader.listener;
		if (listener == null) {
			return;
		}
		String url = (String) msg.obj;
		switch (msg.what) {
		case FAILURE:
			listener.onFailure(url);
			break;
		case PROGRESS:
			listener.onProgress(msg.arg1, url, msg.arg2);
			break;
		case SUCCESS:
			listener.onSuccess(url);
			break;
		}
	}
}
