/*
 * Methods without a tag parameter (log(msg) and logException) log under the single app tag. The
 * others pass the caller's tag through unchanged. The Throwable variants also log the stack trace.
 */
package com.draravia.android.util;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log. Errors go to Log.e, plain and debug output to Log.d.
 */
public class Logger {

	private static final String TAG = "draravia";

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logException(Exception e) {
		Log.e(TAG, e.toString(), e);
	}
}
