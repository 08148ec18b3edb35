/*
 * Formats the current date in the device's default time zone, with a fresh formatter on each call.
 */
package com.draravia.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * Today's date as yyyy-MM-dd, sent with the hot list request.
	 */
	public static String getInstanceDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
