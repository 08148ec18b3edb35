/*
 * Bottom sheet activity that asks whether to wipe cached media. Clearing reports the click to the
 * tracking helper, empties the Volley disk caches rooted at the public image and video
 * directories, then slides the sheet out. Cancel only slides the sheet out. On both paths the
 * activity finishes from the shared animation listener once the slide-out ends.
 */
package com.draravia.android.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.DiskBasedCache;
import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.R;
import com.draravia.android.util.AppConstants;

import java.io.File;

public class ClearCache extends Activity implements OnClickListener {

	TextView clearButton;

	TextView cancelButton;

	private LinearLayout toastLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clear_cache);
		initViews();
	}

	private void initViews() {
		toastLayout = (LinearLayout) findViewById(R.id.layout_toast_view);
		// Slide-in animation for the sheet as the activity opens; the matching slide-out is
		// attached in onClick.
		toastLayout.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.down_in));
		clearButton = (TextView) findViewById(R.id.clear_cache);
		clearButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.clear_cancle);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_cache:
			HomeFregmentActivity.getTrackingHelper().cleanCache(v.getId());
			File publicDir = new File(AppConstants.PUBLIC_IMAGE_DIR);
			File videoDir = new File(AppConstants.VIDEO_DIR);
			// DiskBasedCache.clear deletes the cache files under each root directory, and here it
			// runs on the UI thread before the sheet closes.
			new DiskBasedCache(publicDir).clear();
			new DiskBasedCache(videoDir).clear();
			// The view is hidden at once and the down_out animation is attached, so finish() waits
			// for onAnimationEnd instead of closing the activity immediately.
			toastLayout.setVisibility(View.GONE);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.down_out);
			anim.setAnimationListener(animationListener);
			toastLayout.setAnimation(anim);// 关闭浮层
			break;
		case R.id.clear_cancle:
			toastLayout.setVisibility(View.GONE);// 关闭浮层
			Animation anim2 = AnimationUtils
					.loadAnimation(this, R.anim.down_out);
			anim2.setAnimationListener(animationListener);
			toastLayout.setAnimation(anim2);// 关闭浮层
			break;
		}
	}

	Animation.AnimationListener animationListener = new AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
