package com.draravia.android;

import android.app.AlertDialog;

import com.draravia.android.util.StringUtils;
import com.umeng.update.c;

import java.io.File;

class UpdateListener implements com.umeng.update.k{

	final HomeFregmentActivity activity;
	UpdateListener(HomeFregmentActivity activity){
		this.activity = activity;
	}
	@Override
	public void a(int updateStatus, com.umeng.update.o updateInfo) {
		// Stored before the status check so ForceUpdateClickListener can read it later.
		activity.updateHelper =  updateInfo;
		// Only status 0 is handled; every other status is ignored.
		switch (updateStatus) {
		case 0:
            boolean force = c.d(activity, updateInfo);
            if (!force) {
            	// When c.d returns false, needForceUpdate on the app's version name and code picks
            	// the forced or optional path.
            	if(StringUtils.needForceUpdate(activity.versionName, activity.versionCode)){
            		File cacheFile = c.c(activity, updateInfo);
            		// With a cached file c.a runs at once; otherwise a dialog that neither Back
            		// nor an outside touch can close leaves only the confirm button.
            		if (cacheFile != null) {
            			c.a(activity, cacheFile);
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
            		 File cacheFile = c.c(activity, updateInfo);
                     // Optional path: a cache hit asks before installing, a miss passes updateInfo
                     // to c.a.
                     if (cacheFile == null) {// 新版本没下载
                         c.a(activity, updateInfo);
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
