/*
 * Shares one listener field and one main-looper handler with every task it starts. start copies
 * the current downloadUrl into a new FileDownloadTask on its own thread. The task's reports pass
 * through the handler, which reads the listener at delivery time.
 */
package com.draravia.android.util;

import android.content.Context;

/**
 * Downloads a video into AppConstants.VIDEO_DIR on a background thread, under the last segment of
 * its URL (the local path JsonParser gives each video). The file appears only once complete. The
 * listener is called on the main thread: onProgress with the file length, the URL and the percent
 * done, then onSuccess, or onFailure. A file that is already there succeeds at once.
 */
public class FileDownloader {

	public interface DownloadListener {
		void onFailure(String url);

		void onProgress(int length, String url, int percent);

		void onSuccess(String url);
	}

	/**
	 * Package-visible so FileDownloadHandler can read it on every delivery.
	 */
	DownloadListener listener;
	final FileDownloadHandler handler;
	private String downloadUrl;

	public FileDownloader(Context context) {
		handler = new FileDownloadHandler(this, context.getMainLooper());
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void setDownloadUrl(String url) {
		this.downloadUrl = url;
	}

	/** Starts downloading the URL last set; each call runs its own thread. */
	public void start() {
		// Each thread gets the URL as it is now, so changing it later does not affect running
		// downloads. A null URL fails inside the task and arrives as onFailure(null).
		new Thread(new FileDownloadTask(this, downloadUrl)).start();
	}

	static String localPath(String url) {
		// Keeps the text after the last '/': a URL ending in /v/a.mp4 maps to VIDEO_DIR + a.mp4. A
		// URL with no '/' keeps its whole text, because lastIndexOf returns -1.
		return AppConstants.VIDEO_DIR + url.substring(url.lastIndexOf("/") + 1);
	}
}
