/*
 * Exit sheet for the publishing and recording screens, whose buttons depend on the int "islogin"
 * extra. State 0 offers login and labels the exit button as saving a draft. State 1 shows a
 * disabled saved-to-drafts notice, state 2 runs fullscreen and offers to abandon recording, and
 * state 3 offers to stop an upload. Exit returns RESULT_OK with an "isexit" flag, and login opens
 * LoginActivity. Cancel, a tap on the root layout or back slides the sheet out before finishing.
 */
package com.draravia.android.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravia.android.LoginActivity;
import com.draravia.android.R;
import com.draravia.android.util.ScreenUtils;

/*** 
 * 发布弹窗
 */
public class PublishDialog extends Activity implements OnClickListener {

	private TextView cancelButton;

	private TextView loginOrToastButton;

	private TextView exitButton;

	private LinearLayout toastLayout;
	private RelativeLayout rootLayout;

	/**
	 * Copied from the "islogin" extra, with 0 as the default; values outside 0 to 3 leave both
	 * buttons with their layout defaults.
	 */
	private int loginState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginState = getIntent().getIntExtra("islogin", 0);
		// State 2 hides the status bar, set before the content view is inflated.
		if (loginState == 2) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.publish_dialog);
		initViews();
	}

	private void initViews() {
		exitButton = (TextView) findViewById(R.id.txt_exit);
		cancelButton = (TextView) findViewById(R.id.txt_cancle);
		loginOrToastButton = (TextView) findViewById(R.id.txt_login_or_toast);
		toastLayout = (LinearLayout) findViewById(R.id.layout_toast_view);
		rootLayout = (RelativeLayout) findViewById(R.id.r_layout_toast_view);
		toastLayout.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.down_in));
		switch (loginState) {
		case 0: // 未登录
			// Only state 0 attaches a listener to this button, so it opens LoginActivity just in
			// that state.
			loginOrToastButton.setOnClickListener(this);
			loginOrToastButton.setText("登录");
			loginOrToastButton.setTextColor(Color.parseColor("#ffb800"));
			exitButton.setText("保存草稿");
			break;
		case 1: // 已登录
			loginOrToastButton.setText("已保存到草稿箱");
			loginOrToastButton.setTextColor(Color.parseColor("#a5a5a5"));
			loginOrToastButton.setEnabled(false);
			loginOrToastButton.setBackgroundColor(Color.parseColor("#e6e6e6"));
			LayoutParams layout = loginOrToastButton.getLayoutParams();
			// A height of 88 dp, converted to pixels by ScreenUtils.dpToPx, is written into the
			// existing layout params object.
			layout.height = ScreenUtils.dpToPx(this, 88.0F);
			exitButton.setText("退出编辑");
			exitButton.setTextColor(Color.parseColor("#ff3b30"));
			break;
		case 2:
			loginOrToastButton.setVisibility(View.GONE);
			exitButton.setText("放弃拍摄");
			exitButton.setTextColor(Color.parseColor("#ff3b30"));
			break;
		case 3: // 上传视频
			loginOrToastButton.setVisibility(View.GONE);
			exitButton.setText("停止上传");
			exitButton.setTextColor(Color.parseColor("#ff3b30"));
			break;
		}

		cancelButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_cancle:
		// A tap on the root layout around the sheet counts as cancel.
		case R.id.r_layout_toast_view:
			toastLayout.setVisibility(View.GONE);// 关闭浮层
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.down_out);
			anim.setAnimationListener(animationListener);
			toastLayout.setAnimation(anim);// 关闭浮层
			break;
		case R.id.txt_login_or_toast:
			Intent intent = new Intent();
			intent.setClass(PublishDialog.this, LoginActivity.class);
			intent.putExtra("logintype", "PublishActivity");
			startActivity(intent);
			finish();
			break;
		case R.id.txt_exit:
			// isexit is false only in state 0, where the exit button reads as saving a draft;
			// every other state reports true.
			if (loginState == 0) {
				setResult(RESULT_OK, new Intent().putExtra("isexit", false));
			} else {
				setResult(RESULT_OK, new Intent().putExtra("isexit", true));
			}
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toastLayout.setVisibility(View.GONE);// 关闭浮层
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.down_out);
			anim.setAnimationListener(animationListener);
			toastLayout.setAnimation(anim);// 关闭浮层
			// Skips super.onKeyDown, so back closes through the slide-out animation, whose
			// listener calls finish().
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Finishes the activity when the down_out animation ends, after every cancel or back close.
	 */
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
