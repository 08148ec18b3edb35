/*
 * Converts between dp, sp and pixels with the display metrics of the given context. Every
 * conversion rounds by adding 0.5 before truncating to int.
 */
package com.draravia.android.util;

import android.content.Context;

/**
 * Unit conversions and screen sizes, all in whole pixels.
 */
public class ScreenUtils {

	public static int dpToPx(Context context, float dp) {
		// For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px. Negative values are rounded
		// toward zero.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(Context context, int dp) {
		return dpToPx(context, dp);
	}

	public static int dipToPx(Context context, float dip) {
		return dpToPx(context, dip);
	}

	public static int dipToPixels(Context context, int dip) {
		return dpToPx(context, dip);
	}

	public static int pxToSp(Context context, float px) {
		// scaledDensity includes the user's font scale, so 42 px at 3.0 gives 14 sp.
		return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Videos are square, so a player as wide as the screen is as tall as the screen is wide.
	 */
	public static int getVideoHeight(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
