package com.draravia.android;

import android.app.Activity;

import com.draravia.android.util.FileUtil;
import com.draravia.android.util.LoadingDialog;
import com.draravia.android.util.Logger;
import com.draravia.android.util.PathUtils;
import com.yixia.camera.a.a_2;

import java.io.File;
import java.io.FileOutputStream;

public class BaseActivity extends Activity {

	public void showProgress(String title, String message) {
		LoadingDialog.showLoadingDialog(message, BaseActivity.this, false);
	}

	public void dismissProgress() {
		LoadingDialog.dismissLoading();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LoadingDialog.dismissLoading();
	}

	protected static a_2 readProject(String dirs) {
		a_2 obj;
		try {
			String json = FileUtil.readFile(new File(dirs));
			com.google.gson.Gson gson = new com.google.gson.Gson();
			obj = gson.fromJson(json.toString(), a_2.class);
			obj.m();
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
	public static void computeClipOffsets(a_2 mMedia) {
		if (mMedia != null && mMedia.p() != null) {
			int totalDuration = 0;
			for (a_2.a_3 clip : mMedia.p()) {
				clip.r = totalDuration;
				clip.s = totalDuration + clip.k;
				totalDuration += clip.k;
			}
		}
	}
	
	
	/**
	 * 保存MediaObject
	 */
	public static boolean saveProject(a_2 mMedia) {
		try {
			if (mMedia != null
					&& PathUtils.isValidPath(mMedia.f())) {
				try (FileOutputStream fos = new FileOutputStream(mMedia.f())) {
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
