/*
 * Checks a path before writing, without creating anything.
 */
package com.draravia.android.util;

import java.io.File;

public class PathUtils {

	/**
	 * A path is valid for writing when it is not empty and its parent folder exists.
	 */
	public static boolean isValidPath(String path) {
		if (StringUtils.isEmpty(path)) {
			return false;
		}
		// A bare file name has no parent, so it is rejected.
		File parent = new File(path).getParentFile();
		return parent != null && parent.exists();
	}
}
