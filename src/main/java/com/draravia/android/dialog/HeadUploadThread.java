/*
 * Background thread that uploads SeclectHead's selected image, stores the returned user_avatar in
 * UserPrefs, broadcasts cn.draravia.updatahead and finishes SeclectHead. Any exception, such as a
 * reply that isn't JSON or lacks user_avatar, goes to SeclectHead's handler as message 10000.
 */
package com.draravia.android.dialog;

import android.content.Intent;

import com.draravia.android.util.Logger;
import com.draravia.android.util.UserPrefs;

import org.json.JSONObject;

class HeadUploadThread extends Thread {

    final SeclectHead selectHead;

    HeadUploadThread(SeclectHead head) {
        selectHead = head;
    }

    @Override
    public void run(){
        super.run();
        try {
            String str = selectHead.uploadAvatar(selectHead.selectedImagePath);
            Logger.e("str--------------",str+"");
            JSONObject jsonObject = new JSONObject(str);
            String userAvatar = jsonObject.getString("user_avatar");
            UserPrefs.setUserPic(selectHead, userAvatar);
            // The broadcast goes out after the new avatar is saved, so receivers can read the
            // updated pic from UserPrefs.
            selectHead.sendBroadcast(new Intent("cn.draravia.updatahead"));
            selectHead.finish();
        } catch (Exception e) {
            Logger.e("e--------------",e.getMessage());
            selectHead.handler.sendEmptyMessage(10000);
        }
    }
}
