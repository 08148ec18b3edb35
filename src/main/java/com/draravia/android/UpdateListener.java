package com.draravia.android;

import android.app.AlertDialog;

import com.draravia.android.util.StringUtils;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

class UpdateListener implements com.umeng.update.UmengUpdateListener{

	final HomeFregmentActivity activity;
	UpdateListener(HomeFregmentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onUpdateReturned(int updateStatus, com.umeng.update.UpdateResponse updateInfo) {
		// Stored before the status check so ForceUpdateClickListener can read it later.
		activity.updateResponse =  updateInfo;
		// Only status 0 is handled; every other status is ignored.
		switch (updateStatus) {
		case 0:
            boolean ignored = UmengUpdateAgent.isIgnore(activity, updateInfo);
            if (!ignored) {
            	// When the version is not ignored, needForceUpdate on the app's version name and code picks
            	// the forced or optional path.
            	if(StringUtils.needForceUpdate(activity.versionName, activity.versionCode)){
            		File cacheFile = UmengUpdateAgent.downloadedFile(activity, updateInfo);
            		// With a cached file the install starts at once; otherwise a dialog that neither Back
            		// nor an outside touch can close leaves only the confirm button.
            		if (cacheFile != null) {
            			UmengUpdateAgent.startInstall(activity, cacheFile);
            		} else {
            			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("强制更新");
                        builder.setPositiveButton("确定", new ForceUpdateClickListener(this));
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
            		}
            	}else{
            		 File cacheFile = UmengUpdateAgent.downloadedFile(activity, updateInfo);
                     // Optional path: a cache hit asks before installing, a miss shows the update
                     // dialog.
                     if (cacheFile == null) {// 新版本没下载
                         UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                     } else {// 新版本已下载
                         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                         builder.setTitle("有新版本安装包");
                         builder.setMessage("新版本安装包已下载，现在安装新版本吗？");
                         builder.setPositiveButton("确定", new UpdateConfirmListener(this,cacheFile));
                         builder.setNegativeButton("取消", new DialogDismissListener(this));
                         builder.create().show();
                     }
            	}
            }
            break;
         default:
			break;
		}
	}
}
