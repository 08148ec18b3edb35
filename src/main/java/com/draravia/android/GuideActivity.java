/*
 * On a later launch onCreate posts message 1 to GuideHandler and returns without setting a layout.
 * On the first launch it fills a ViewFlipper with three images and a matching row of dots. A tap
 * on any page but the last flips forward and redraws the dots, and the last page's tap goes to
 * GuideClickListener.
 */
package com.draravia.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.draravia.android.util.UserPrefs;

/**
 * Launcher: on the first launch it shows the guide pages, whose last page opens the home screen;
 * on later launches it goes straight on to the home screen.
 */
public class GuideActivity extends Activity implements View.OnClickListener {
	Handler handler = new GuideHandler(this);
	private ViewFlipper flipper;
	private LinearLayout dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!UserPrefs.isFirstLaunch(this)) {
			handler.sendEmptyMessage(1);
			// Returning here skips setContentView, so flipper and dots stay null, and onClick and
			// showDots must not run on this path.
			return;
		}
		setContentView(R.layout.guide_main);
		flipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		dots = (LinearLayout) findViewById(R.id.ll_dian);
		int[] pages = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };
		for (int i = 0; i < pages.length; i++) {
			// attachToRoot is false: the flipper supplies layout params, and addView below does
			// the attaching.
			ImageView page = (ImageView) getLayoutInflater().inflate(R.layout.pageguide, flipper, false);
			page.setImageResource(pages[i]);
			page.setOnClickListener(i == pages.length - 1 ? new GuideClickListener(this) : this);
			flipper.addView(page);
			ImageView dot = new ImageView(this);
			// setPadding takes pixels, so the dot spacing does not scale with screen density.
			dot.setPadding(6, 0, 6, 0);
			dots.addView(dot);
		}
		showDots();
	}

	@Override
	public void onClick(View v) {
		flipper.showNext();
		showDots();
	}

	private void showDots() {
		// Example: on the second page getDisplayedChild() is 1, so dot 1 gets dian and dots 0 and
		// 2 get dian_hui.
		for (int i = 0; i < dots.getChildCount(); i++) {
			((ImageView) dots.getChildAt(i)).setImageResource(
					i == flipper.getDisplayedChild() ? R.drawable.dian : R.drawable.dian_hui);
		}
	}
}
