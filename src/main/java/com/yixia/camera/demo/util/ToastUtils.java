/*
 * Every public form ends in the private showToast(Context, String, int), the one place a Toast is
 * made; the forms without a context use the application instance.
 */
package com.yixia.camera.demo.util;

import android.content.Context;
import android.widget.Toast;

import com.draravia.android.app.PlayshotApplication;

/**
 * Toast helper shared by the screens: short toasts for the show forms, long ones for the
 * showLongToast forms, on the application context unless one is given.
 */
public class ToastUtils {

	public static void showToast(String text) {
		showToast(PlayshotApplication.getInstance(), text, Toast.LENGTH_SHORT);
	}

	public static void showToast(int resId) {
		// The resource id is turned into text first, so show, toast and this form all end as the
		// String form.
		showToast(PlayshotApplication.getInstance().getString(resId));
	}

	public static void show(int resId) {
		showToast(resId);
	}

	public static void toast(int resId) {
		showToast(resId);
	}

	public static void showText(String text) {
		showToast(text);
	}

	public static void showLongToast(String text) {
		showLongToast(PlayshotApplication.getInstance(), text);
	}

	public static void showLongToast(int resId) {
		showLongToast(PlayshotApplication.getInstance().getString(resId));
	}

	public static void showLongToast(Context context, String text) {
		showToast(context, text, Toast.LENGTH_LONG);
	}

	private static void showToast(Context context, String text, int duration) {
		// Shown at once on the calling thread; Toast expects a thread with a Looper, usually the
		// main one.
		Toast.makeText(context, text, duration).show();
	}
}
