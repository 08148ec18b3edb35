/*
 * Static checks and formatters for form text, counts, versions and folders. The network queries
 * are instance methods reached through the lazily created shared instance, which holds no state.
 */
package com.draravia.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draravia.android.fragment.VideoDetailFragment;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Text checks for the sign-up and login forms, count and time formatting, folder sizes, and
 * (through getInstance) the network state.
 */
public class StringUtils {

	/**
	 * The address is checked after trimming. The domain needs at least one dot and must end in a
	 * label of two or more letters.
	 */
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** A user name may hold letters, digits, '_' and Chinese characters only. */
	private static final Pattern USERNAME_ILLEGAL = Pattern.compile("[^A-Za-z0-9_\u4e00-\u9fa5]");

	/** A password may hold visible ASCII characters only: no spaces, no Chinese, no emoji. */
	private static final Pattern PASSWORD_ILLEGAL = Pattern.compile("[^\\x21-\\x7e]");

	private static StringUtils instance;

	/**
	 * synchronized, so concurrent first calls never create two instances.
	 */
	public static synchronized StringUtils getInstance() {
		if (instance == null) {
			instance = new StringUtils();
		}
		return instance;
	}

	/** True for null, "" and text of blanks only. */
	public static boolean isEmpty(String str) {
		// trim drops leading and trailing characters at or below a space.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	/** True when the user name holds a character that USERNAME_ILLEGAL rejects. */
	public static boolean hasIllegalChars(String str) {
		// find reports any single illegal character. An empty name contains none and passes, so
		// emptiness must be checked separately. Null throws.
		return USERNAME_ILLEGAL.matcher(str).find();
	}

	/** The password text with every character that PASSWORD_ILLEGAL rejects removed. */
	public static String filterIllegalChars(String str) {
		// Removes everything outside '!' to '~', so "ab c中" gives "abc".
		return PASSWORD_ILLEGAL.matcher(str).replaceAll("");
	}

	/** The login form's password filter; it keeps the same characters as sign-up allows. */
	public static String filterInvalidChars(String str) {
		return filterIllegalChars(str);
	}

	/** Counts under 10000 as they are, larger ones in units of 万 with one decimal: 12345 gives "1.2万". */
	public static String formatCount(int count) {
		if (count < 10000) {
			return String.valueOf(count);
		}
		// For 12345: 12345/1000 = 12, 12/10 = 1, 12%10 = 2, giving "1.2万". Truncation means 19999
		// gives "1.9万" and 123456 gives "12.3万". Negative counts take the first branch and appear
		// unchanged.
		return (count / 1000) / 10 + "." + (count / 1000) % 10 + "万";
	}

	public static String formatPlayCount(int count) {
		return formatCount(count) + "次播放";
	}

	/** A server time ("yyyy-MM-dd HH:mm:ss") as the video detail page shows it. */
	public static String formatTime(String time) {
		return VideoDetailFragment.formatTime(time);
	}

	public static String formatDate(String time) {
		// Gives the same result as formatTime.
		return VideoDetailFragment.formatTime(time);
	}

	/** Total bytes of the files under dir; 0 when it does not exist. */
	public static long getDirSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		// A plain file counts its own length, so the recursion treats files and folders alike.
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0;
		File[] files = dir.listFiles();
		// listFiles returns null for an unreadable folder, which then counts as 0.
		if (files != null) {
			for (File f : files) {
				size += getDirSize(f);
			}
		}
		return size;
	}

	/** Deletes dir with everything in it (or a single file). */
	public static void deleteDir(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		// For a plain file, listFiles returns null and the file is simply deleted. Folders are
		// emptied first, because File.delete fails on a non-empty folder.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteDir(f);
			}
		}
		dir.delete();
	}

	/**
	 * minVersion is the online setting "versionCode": the lowest version name still allowed. An
	 * update is forced when the installed version name is below it. Names compare number by
	 * number, so "1.10" is above "1.9".
	 */
	public static boolean needForceUpdate(String versionName, String minVersion) {
		// A blank value on either side never forces an update.
		if (isEmpty(versionName) || isEmpty(minVersion)) {
			return false;
		}
		String[] current = versionName.trim().split("\\.");
		String[] min = minVersion.trim().split("\\.");
		// Missing parts count as 0, so "1.2" equals "1.2.0", and the first differing part decides.
		// Comparing "1.9" with a minimum of "1.10" gives 9 < 10, so the update is forced.
		for (int i = 0; i < Math.max(current.length, min.length); i++) {
			int c = i < current.length ? toInt(current[i]) : 0;
			int m = i < min.length ? toInt(min[i]) : 0;
			if (c != m) {
				return c < m;
			}
		}
		return false;
	}

	/**
	 * A non-numeric part such as "2-beta" counts as 0.
	 */
	private static int toInt(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Requires an actual connection, not one that is only available or still connecting.
		return info != null && info.isConnected();
	}

	public boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	/** "WIFI" on Wi-Fi, "MOBILE" on a mobile network, "" when there is no connection. */
	public String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Any connected type other than Wi-Fi, such as Ethernet, is reported as "MOBILE".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}

	private NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
