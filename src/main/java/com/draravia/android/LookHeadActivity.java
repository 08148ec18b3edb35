/*
 * Screen that shows a DraftInfo's avatar: it takes the user from the "userinfo" extra, loads
 * getUrl() through the application's Volley image loader and closes on a tap.
 */
package com.draravia.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;

/**
 * 查看大头像：userinfo 的头像铺满屏幕，点一下关闭
 */
public class LookHeadActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_head);
		// The caller must supply a DraftInfo under "userinfo". Its url is the avatar that
		// LoginResponseListener stores from user_avatar.
		DraftInfo user = (DraftInfo) getIntent().getSerializableExtra("userinfo");
		NetworkImageView head = (NetworkImageView) findViewById(R.id.look);
		// The default face is shown until the network image arrives.
		head.setDefaultImageResId(R.drawable.default_face);
		head.setImageUrl(user.getUrl(), PlayshotApplication.getInstance().getImageLoader());
		// The image fills the screen, so a tap on it is a tap anywhere, and onClick finishes.
		head.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
