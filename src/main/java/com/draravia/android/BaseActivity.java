/*
 * Activity base that shows and hides a shared loading dialog and stores a MediaObject project as
 * Gson JSON in a file. readProject parses the file and then runs computeClipOffsets, so every part
 * gets absolute start and end times. saveProject writes the object back to its own object file
 * path.
 */
package com.draravia.android;

import android.app.Activity;

import com.draravia.android.util.FileUtil;
import com.draravia.android.util.LoadingDialog;
import com.draravia.android.util.Logger;
import com.draravia.android.util.PathUtils;
import com.yixia.camera.model.MediaObject;

import java.io.File;
import java.io.FileOutputStream;

public class BaseActivity extends Activity {

	/**
	 * Only the message reaches the dialog; title is not used.
	 */
	public void showProgress(String title, String message) {
		LoadingDialog.showLoadingDialog(message, BaseActivity.this, false);
	}

	public void dismissProgress() {
		LoadingDialog.dismissLoading();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing on stop keeps the dialog from outliving the visible activity.
		LoadingDialog.dismissLoading();
	}

	/**
	 * Returns null whenever reading, parsing or offset computation throws, so callers must check
	 * for null.
	 */
	protected static MediaObject readProject(String dirs) {
		MediaObject obj;
		try {
			String json = FileUtil.readFile(new File(dirs));
			com.google.gson.Gson gson = new com.google.gson.Gson();
			obj = gson.fromJson(json.toString(), MediaObject.class);
			obj.getCurrentPart();
			computeClipOffsets(obj);
		} catch (Exception e) {
			if (e != null)
				Logger.e("VCamera", "readFile", e);
			obj = null;
		}
		return obj;
	}
	
	
	/**
	 * 计算media里各个视频片段的绝对起始位置
	 */
	public static void computeClipOffsets(MediaObject mMedia) {
		// Offsets add up in list order: durations 3000 and 2000 give parts spanning 0–3000 and
		// 3000–5000.
		if (mMedia != null && mMedia.getMedaParts() != null) {
			int totalDuration = 0;
			for (MediaObject.MediaPart clip : mMedia.getMedaParts()) {
				clip.startTime = totalDuration;
				clip.endTime = totalDuration + clip.duration;
				totalDuration += clip.duration;
			}
		}
	}
	
	
	/**
	 * 保存MediaObject
	 */
	public static boolean saveProject(MediaObject mMedia) {
		// Returns true only after the JSON is written and flushed. A null media, an invalid path
		// or any write error gives false. The bytes use the platform default charset.
		try {
			if (mMedia != null
					&& PathUtils.isValidPath(mMedia.getObjectFilePath())) {
				try (FileOutputStream fos = new FileOutputStream(mMedia.getObjectFilePath())) {
					com.google.gson.Gson gson = new com.google.gson.Gson();
					fos.write(gson.toJson(mMedia).getBytes());
					fos.flush();
				}
				return true;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return false;

	}

}
