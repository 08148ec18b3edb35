/*
 * Runs one download on its own thread and never throws. It posts progress and the outcome through
 * the downloader's handler, and every failure ends as a FAILURE message after the temporary file
 * is removed.
 */
package com.draravia.android.util;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download: the body goes to a temporary file in the video folder, which is renamed to the
 * local path once complete, so a half-written video is never taken for a downloaded one.
 */
class FileDownloadTask implements Runnable {

	final FileDownloader downloader;
	private final String url;

	FileDownloadTask(FileDownloader downloader, String url) {
		this.downloader = downloader;
		this.url = url;
	}

	@Override
	public void run() {
		File tmp = null;
		try {
			File target = new File(FileDownloader.localPath(url));
			// Already downloaded: reports success with no progress messages and no network access.
			if (target.exists()) {
				report(FileDownloadHandler.SUCCESS, 0, 0);
				return;
			}
			File dir = target.getParentFile();
			dir.mkdirs();
			// The temporary file sits in the same folder as the target, named from the target plus
			// ".tmp". If the folder could not be created, this throws and the download is reported
			// as failed.
			tmp = File.createTempFile(target.getName(), ".tmp", dir);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// getContentLength is -1 when the server sends no Content-Length. Every percent is
			// then 0, so only one progress report is sent.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastPercent = -1;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// done is a long, so done * 100 cannot overflow. For example, 4096 of 8192
					// bytes gives 50. A report is posted only when the whole percent changes,
					// which avoids flooding the main thread.
					int percent = length > 0 ? (int) (done * 100 / length) : 0;
					if (percent != lastPercent) {
						lastPercent = percent;
						report(FileDownloadHandler.PROGRESS, length, percent);
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			// The rename happens only after all streams are closed, so the target path appears
			// only with complete content.
			if (!tmp.renameTo(target)) {
				throw new IOException("cannot rename to " + target);
			}
			report(FileDownloadHandler.SUCCESS, 0, 0);
		} catch (Exception e) {
			Logger.e("FileDownloader", "download failed: " + url, e);
			if (tmp != null) {
				tmp.delete();
			}
			report(FileDownloadHandler.FAILURE, 0, 0);
		}
	}

	/**
	 * The message carries what, arg1, arg2 and the URL in obj, the layout FileDownloadHandler
	 * unpacks.
	 */
	private void report(int what, int arg1, int arg2) {
		Message.obtain(downloader.handler, what, arg1, arg2, url).sendToTarget();
	}
}
