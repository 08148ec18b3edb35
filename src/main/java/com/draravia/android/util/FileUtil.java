/*
 * Static file helpers. copyStream is the shared loop behind readFile and copyFile. exists has four
 * aliases that only forward to it, and deleteFile delegates to StringUtils.deleteDir.
 */
package com.draravia.android.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * Free space on external storage, in MB.
	 */
	public static long getAvailableStorage() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Integer division by 1048576, so less than 1 MB free reads as 0.
		return stat.getAvailableBytes() / (1024 * 1024);
	}

	/**
	 * The whole file as UTF-8 text.
	 */
	public static String readFile(File file) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// copyStream closes the FileInputStream; the byte-array stream needs no closing.
		copyStream(new FileInputStream(file), out);
		return out.toString("UTF-8");
	}

	/**
	 * Copies in to out, then closes in.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Only the input is closed, even when a read or write throws; out stays open for the
			// caller.
			in.close();
		}
	}

	/**
	 * True when a file is at the path. A video's local path exists only once its download has
	 * finished, since downloads are written to a temporary file first.
	 */
	public static boolean exists(String path) {
		// A path made only of blanks counts as missing, through isEmpty.
		return !StringUtils.isEmpty(path) && new File(path).exists();
	}

	public static boolean fileExists(String path) {
		return exists(path);
	}

	public static boolean hasLocalFile(String path) {
		return exists(path);
	}

	public static boolean isDownloaded(String path) {
		return exists(path);
	}

	public static boolean isCached(String path) {
		return exists(path);
	}

	/**
	 * Copies src to dst, replacing dst. Returns false when src is missing or the copy fails.
	 */
	public static boolean copyFile(String src, String dst) {
		if (!exists(src)) {
			return false;
		}
		// a file copied onto itself stays as it is (opening dst would empty it first)
		if (new File(src).getAbsoluteFile().equals(new File(dst).getAbsoluteFile())) {
			return true;
		}
		try {
			// Opening dst creates or truncates it, so a copy that fails midway leaves dst holding
			// only part of src.
			OutputStream out = new FileOutputStream(dst);
			try {
				// copyStream closes the input and the finally closes out, so both streams close on
				// success and on failure.
				copyStream(new FileInputStream(src), out);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			Logger.e("FileUtil", "copyFile " + src + " -> " + dst, e);
			return false;
		}
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void deleteFile(String path) {
		if (!StringUtils.isEmpty(path)) {
			// Folders are emptied depth-first before their own delete; failed deletes are not
			// reported.
			StringUtils.deleteDir(new File(path));
		}
	}
}
