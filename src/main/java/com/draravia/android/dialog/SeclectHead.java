/*
 * Lets the user replace the avatar by taking a photo or picking one from the gallery.
 * onActivityResult writes the chosen image to head.jpg in the cache directory, shows a loading
 * dialog and starts HeadUploadThread; uploadAvatar, which blocks, performs the POST. The handler
 * reports back to HeadUploadHandler with message 10000 when the image cannot be written, and with
 * 20000 once the server's reply has been read.
 */
package com.draravia.android.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import com.draravia.android.R;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.LoadingDialog;
import com.draravia.android.util.RequestFactory;
import com.draravia.android.util.UserPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

/**
 * 更换头像：拍照或从相册选一张，上传后保存新头像地址（HeadUploadThread）
 */
public class SeclectHead extends Activity implements View.OnClickListener {
	/**
	 * These request codes tell onActivityResult whether data holds a camera bitmap or a gallery
	 * Uri.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	String selectedImagePath;
	Handler handler = new HeadUploadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_head);
		findViewById(R.id.select_head_camera).setOnClickListener(this);
		findViewById(R.id.select_head_album).setOnClickListener(this);
		// Cancel only finishes the activity; no result is set.
		findViewById(R.id.select_head_cancle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_head_camera:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			break;
		case R.id.select_head_album:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
			break;
		case R.id.select_head_cancle:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without data, stops here with no message and no upload.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// One fixed file name, so every new choice overwrites the last one.
		File image = new File(getCacheDir(), "head.jpg");
		try {
			OutputStream out = new FileOutputStream(image);
			try {
				if (requestCode == REQUEST_CAMERA) {
					// Without an output file the camera hands back a small bitmap.
					((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				} else {
					// The gallery returns a content Uri, so its bytes are read through the
					// ContentResolver and copied unchanged.
					FileUtil.copyStream(getContentResolver().openInputStream(data.getData()), out);
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(10000);
			return;
		}
		// Set before the thread is started, so the path is in place before the upload runs.
		selectedImagePath = image.getPath();
		LoadingDialog.showLoadingDialog("正在上传头像...", this, false);
		new HeadUploadThread(this).start();
	}

	/**
	 * Sends the image as the body of a signed POST to the user's avatar address and returns the
	 * reply ({"user_avatar": url}). Blocks; HeadUploadThread calls it.
	 */
	String uploadAvatar(String path) throws IOException {
		String userId = UserPrefs.getUserInfoString(this, "UserId");
		// TreeMap keeps the parameters sorted by key, access_token before user_id, when signUrl
		// receives them.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("user_id", userId);
		params.put("access_token", UserPrefs.getUserInfoString(this, "Token"));
		HttpURLConnection conn = (HttpURLConnection) new URL(RequestFactory.signUrl(
				ApiUrls.userAvatarUrl(userId), params)).openConnection();
		// Connect and read each get 10 seconds; a timeout reaches the caller as an IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// The body is the raw JPEG bytes, not a multipart form, which matches this content type.
		conn.setRequestProperty("Content-Type", "image/jpeg");
		try {
			OutputStream out = conn.getOutputStream();
			FileUtil.copyStream(new FileInputStream(path), out);
			out.close();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			FileUtil.copyStream(conn.getInputStream(), reply);
			// Sent only after the whole reply has been read; an IOException before this point
			// skips it and goes to the caller instead.
			handler.sendEmptyMessage(20000);
			return reply.toString("UTF-8");
		} finally {
			// The connection is released on both success and failure.
			conn.disconnect();
		}
	}
}
