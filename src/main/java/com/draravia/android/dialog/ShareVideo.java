/*
 * Builds a share sheet for the one video passed as the "videoinfo" extra. onCreate derives the
 * link and share text from the video's name, fills a grid of eight targets whose taps go to a
 * ShareItemClickListener holding this activity, and wires the copy, report, delete and cancel
 * rows. The post listeners reach back through that listener to finish this activity when a post
 * starts. Copy and delete finish at once, while cancel finishes only after its slide-out ends.
 */
package com.draravia.android.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.R;
import com.draravia.android.adapter.ShareAdapter;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.RequestFactory;
import com.draravia.android.util.UserPrefs;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.yixia.camera.demo.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Share sheet for one video (extra "videoinfo"): the share targets, copy link, report, and delete
 * for the user's own video.
 */
public class ShareVideo extends Activity implements OnClickListener {

	/**
	 * Required, since onCreate calls getName and getNotes on it at once. These fields are
	 * package-private, so other classes in this package, such as the grid's click listener, can
	 * read them.
	 */
	SegmentInfo videoInfo;
	/**
	 * Built once from the video name; the copy row and the share text use this same link.
	 */
	String shareUrl;
	String shareText;
	UMSocialService socialService;
	MailShareContent mailContent;
	Handler handler = new ShareHandler(this);
	private View toastLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareproduct);
		videoInfo = (SegmentInfo) getIntent().getSerializableExtra("videoinfo");
		shareUrl = ApiUrls.mediaShareUrl(videoInfo.getName());
		shareText = "我在暴走拍发现一个神视频 " + shareUrl;
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

		toastLayout = findViewById(R.id.layout_toast_view);
		// The sheet slides in with down_in; the cancel row swaps in down_out and closes only when
		// that ends.
		toastLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.down_in));
		GridView grid = (GridView) findViewById(R.id.share_all);
		// Icons and labels are parallel lists: entry i of each makes grid cell i, so both must
		// keep the same order and length, eight here.
		grid.setAdapter(new ShareAdapter(this, Arrays.asList(R.drawable.share_microletter_selector,
				R.drawable.share_friends_selector, R.drawable.share_qq_selector, R.drawable.share_qqspace_selector,
				R.drawable.share_weibo_selector, R.drawable.share_renren_selector, R.drawable.share_message_selector,
				R.drawable.share_email_selector), Arrays.asList("微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博",
				"人人网", "短信", "邮件")));
		// The listener gets this activity so the post listeners can later finish it through that
		// listener.
		grid.setOnItemClickListener(new ShareItemClickListener(this));
		findViewById(R.id.ll_cope).setOnClickListener(this);
		findViewById(R.id.ll_report).setOnClickListener(this);
		findViewById(R.id.ll_delete).setOnClickListener(this);
		findViewById(R.id.ll_cancle).setOnClickListener(this);
		// Only the author may delete; the author does not report.
		if (videoInfo.getNotes().equals(UserPrefs.getUserInfoString(this, "UserId"))) {
			findViewById(R.id.ll_report).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_delete).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Copies the bare link, not the share text, then closes the sheet.
		case R.id.ll_cope:
			((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(shareUrl);
			ToastUtils.showToast("链接已复制");
			finish();
			break;
		case R.id.ll_report:
			reportVideo();
			break;
		case R.id.ll_delete:
			// The delete screen gets the same video, and this sheet finishes so it is not left
			// beneath it.
			Intent intent = new Intent(this, DeleteVideo.class);
			intent.putExtra("videoinfo", videoInfo);
			startActivity(intent);
			finish();
			break;
		case R.id.ll_cancle:
			// No finish here: animationListener closes the activity once down_out ends, so the
			// slide-out can play first.
			toastLayout.setVisibility(View.GONE);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.down_out);
			anim.setAnimationListener(animationListener);
			toastLayout.setAnimation(anim);
			break;
		}
	}

	/** Reports the video, signed like the comment report. */
	private void reportVideo() {
		JsonObjectRequest request = RequestFactory.buildUserRequest(this, Method.POST,
				ApiUrls.mediaReportUrl(videoInfo.getName()), new ShareReportListener(this),
				new ShareNetworkErrorListener(this));
		// Uses the same tag as MyFragment's publish request, so a cancelAll on "MY_TAG" drops
		// both.
		request.setTag("MY_TAG");
		PlayshotApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Only the end callback acts, closing the sheet after the cancel row's slide-out.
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

	/** Copies the stream into the file and closes the stream. */
	static void copyStream(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			FileUtil.copyStream(in, out);
		} finally {
			// The output is closed in finally, so a failed copy still releases the file.
			out.close();
		}
	}
}
