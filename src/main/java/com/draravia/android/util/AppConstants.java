/*
 * Holds fixed folder paths under the external storage root, built by string concatenation when the
 * class loads.
 */
package com.draravia.android.util;

import android.os.Environment;

/**
 * The app's folders on external storage. Every directory constant ends with '/', so callers
 * append file or folder names directly.
 */
public class AppConstants {

	/**
	 * Evaluated once at class load, so every constant shares the root found then. The '/' added
	 * here is what lets the other constants append folder names directly.
	 */
	private static final String SDCARD = Environment.getExternalStorageDirectory().getPath() + "/";

	/** Recorder working folder, handed to the camera SDK at start-up. */
	public static final String RECORD_DIR = SDCARD + "draravia/record/";

	/** Image cache that the user may see. */
	public static final String PUBLIC_IMAGE_DIR = SDCARD + "draravia/image/";

	/** Hidden folder for the app's own cached files. */
	public static final String HIDDEN_APP_DIR = SDCARD + ".draravia/";

	/** Downloaded videos; a video's local file is this folder plus the last segment of its URL. */
	public static final String VIDEO_DIR = HIDDEN_APP_DIR + "video/";

	/** CrashHandler writes its logs under CRASH_DIR + "crash/". */
	public static final String CRASH_DIR = HIDDEN_APP_DIR;
}
