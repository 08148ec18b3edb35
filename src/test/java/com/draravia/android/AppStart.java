/*
 * Runs the app under Robolectric from its launch intent to the screen that stays up, then dumps
 * that screen as text and as a PNG. launch turns an intent into a fully set-up activity and drains
 * the main looper, so work posted during setup has run before the caller looks at the result.
 * start chains launch calls and then hands the final decor view to both print and a bitmap draw.
 * The drawn image holds real pixels because the class runs in native graphics mode.
 */
package com.draravia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (run by start.sh, not by the test suite): does the host's part only. It launches the
 * manifest's launcher activity, follows an activity that the shown one starts as it finishes,
 * then prints the shown screen's views and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when the manifest has no launcher entry, and
		// launch would then fail on getComponent.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = launch(intent);
		// Stops at the first activity that is not finishing, or that finishes without having
		// started anything.
		while (activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() != null) {
			activity = launch(shadowOf(activity).getNextStartedActivity());
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Shown: " + activity.getClass().getName());
		print(root, "");
		// createBitmap rejects a zero width or height, so a decor view that was never laid out
		// still gives a 1x1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}

	private static Activity launch(Intent intent) throws Exception {
		// The class comes from the intent's component name, so only explicit intents can be
		// followed; asSubclass throws if the target is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Without this idle, an activity that finishes itself from a posted callback would not yet
		// report isFinishing to the loop in start.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids whose top byte is 0x7f, the package byte Android gives an app's own resources,
		// are looked up, so ids with no entry in the app's resources are never passed to
		// getResourceEntryName.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
				? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
