/*
 * Keeps a single static Dialog. Every show dismisses the stored one first, and the dismiss methods
 * clear the reference.
 */
package com.draravia.android.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.draravia.android.R;

/**
 * One loading dialog for the whole app: showing a new one closes the one before.
 */
public class LoadingDialog {

	/**
	 * Holds its Context reachable until dismissLoading clears it or a new dialog replaces it.
	 */
	private static Dialog dialog;

	public static void showLoadingDialog(String msg, Context context, boolean cancelable) {
		dismissLoading();
		dialog = new Dialog(context, R.style.custom_dialog_style);
		dialog.setContentView(R.layout.dialog_loading);
		((TextView) dialog.findViewById(R.id.dialog_loading_text)).setText(msg);
		dialog.setCancelable(cancelable);
		// A tap outside never closes it. It closes only through back (when cancelable) or
		// dismissLoading.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void showLoadingDialog(String msg, Context context) {
		showLoadingDialog(msg, context, true);
	}

	public static void showLoading(String msg, Context context) {
		showLoadingDialog(msg, context, true);
	}

	public static void dismissLoading() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog was already hidden, for example after back cancelled it.
		dialog = null;
	}

	public static void dismiss() {
		dismissLoading();
	}
}
