/*
 * Settings screen whose two switches mirror UserPrefs values. Each switch gets its saved state
 * before its listener is attached. The clear-cache, agreement and logout rows open their own
 * activities. onResume recomputes the cache size and the logout row every time the screen comes
 * back, and onResume and onPause also report to MobclickAgent.
 */
package com.draravia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draravia.android.dialog.ClearCache;
import com.draravia.android.dialog.OutLogin;
import com.draravia.android.util.AppConstants;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 设置：移动网络自动播放、新消息通知、清除缓存、用户协议、退出登录
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	/**
	 * Package-visible so that the switch listeners can reach them; the autoplay listener reads the
	 * preload box's id for tracking.
	 */
	CheckBox preloadCheckBox, messageCheckBox;
	private TextView backView, cacheText;
	private View clearCacheView, agreementView, logoutView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity);
		com.umeng.message.PushAgent.getInstance(this).onAppStart();
		backView = (TextView) findViewById(R.id.rl_back);
		backView.setOnClickListener(this);
		preloadCheckBox = (CheckBox) findViewById(R.id.preload_check);
		// The box is checked before the listener is attached, so restoring the saved value neither
		// stores it again nor sends a tracking event.
		preloadCheckBox.setChecked(UserPrefs.isPlaying(this));
		preloadCheckBox.setOnCheckedChangeListener(new SettingAutoPlaySwitchListener(this));
		messageCheckBox = (CheckBox) findViewById(R.id.message_check);
		messageCheckBox.setChecked(UserPrefs.isMessageNotify(this));
		messageCheckBox.setOnCheckedChangeListener(new SettingMessageSwitchListener(this));
		cacheText = (TextView) findViewById(R.id.cache_tv);
		clearCacheView = findViewById(R.id.clean_mem);
		clearCacheView.setOnClickListener(this);
		agreementView = findViewById(R.id.service_agreement);
		agreementView.setOnClickListener(this);
		logoutView = findViewById(R.id.out_login);
		logoutView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 缓存大小与登录状态在清除缓存、退出登录返回后刷新
		long size = StringUtils.getDirSize(new File(AppConstants.PUBLIC_IMAGE_DIR))
				+ StringUtils.getDirSize(new File(AppConstants.VIDEO_DIR));
		// Bytes become megabytes with one decimal: 5242880 bytes shows as 5.0M. String.format uses
		// the default locale, so the decimal mark may be a comma.
		cacheText.setText(String.format("%.1fM", size / 1048576f));
		// Rechecked on every resume, so the row follows any login change made while another screen
		// was on top.
		logoutView.setVisibility(UserPrefs.isLoggedIn(this) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.clean_mem:
			startActivity(new Intent(this, ClearCache.class));
			break;
		case R.id.service_agreement:
			startActivity(new Intent(this, ServiceAgreementActivity.class));
			break;
		case R.id.out_login:
			startActivity(new Intent(this, OutLogin.class));
			break;
		}
	}
}
