/*
 * Adapts FileDownloader's callbacks to a second listener interface. setListener stores the outer
 * listener and registers this object as the base listener. After that, onFailure, onProgress and
 * onSuccess each forward their arguments unchanged to onDownloadError, onDownloadProgress and
 * onDownloadComplete.
 */
package com.draravia.android.util;

import android.content.Context;

/**
 * A FileDownloader whose listener uses the follow feed's callback names.
 */
public class Downloader extends FileDownloader implements FileDownloader.DownloadListener {

	public interface DownloadListener {
		void onDownloadError(String url);

		void onDownloadProgress(int length, String url, int percent);

		void onDownloadComplete(String url);
	}

	private DownloadListener downloadListener;

	public Downloader(Context context) {
		super(context);
	}

	/**
	 * Call this with a non-null listener before start. Until it is called, the base listener is
	 * null and FileDownloadHandler drops every report.
	 */
	public void setListener(DownloadListener listener) {
		downloadListener = listener;
		super.setListener(this);
	}

	@Override
	public void onFailure(String url) {
		downloadListener.onDownloadError(url);
	}

	@Override
	public void onProgress(int length, String url, int percent) {
		downloadListener.onDownloadProgress(length, url, percent);
	}

	@Override
	public void onSuccess(String url) {
		downloadListener.onDownloadComplete(url);
	}
}
