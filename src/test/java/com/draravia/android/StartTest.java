/*
 * Checks the launcher entry point: the launch intent opens the guide activity, whose three pages
 * move on with each click and then finish into home. A second launch of the guide skips the pages
 * and goes straight to home, so the first run is remembered across activity instances.
 */
package com.draravia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** First launch: the guide pages, then home; a later launch goes straight on to home. */
	@Test
	public void launcherShowsGuideOnceThenHome() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.draravia.android");
		GuideActivity guide = (GuideActivity) Robolectric.buildActivity(GuideActivity.class, launch)
				.setup().get();
		assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
		ViewFlipper pages = (ViewFlipper) guide.findViewById(R.id.viewFlipper1);
		assertEquals(3, pages.getChildCount());
		pages.getCurrentView().performClick();
		// Each click on the shown page moves the flipper on one page, so two clicks reach the last
		// page, index 2, and a third finishes the guide and starts home.
		pages.getCurrentView().performClick();
		assertEquals(2, pages.getDisplayedChild());
		pages.getCurrentView().performClick();
		assertTrue(guide.isFinishing());
		Intent home = shadowOf(guide).getNextStartedActivity();
		assertEquals(HomeFregmentActivity.class.getName(), home.getComponent().getClassName());
		HomeFregmentActivity shown = Robolectric.buildActivity(HomeFregmentActivity.class, home)
				.setup().get();
		assertTrue(shown.findViewById(R.id.vp_main).isShown());

		GuideActivity again = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
		// Idling the main looper runs any work the second guide posted as it started, before the
		// redirect to home is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(again.isFinishing());
		assertEquals(HomeFregmentActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
