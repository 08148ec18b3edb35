/*
 * Volley success callback for logout from CommentSelect: it marks the user logged out in
 * UserPrefs, announces it by broadcast, and then closes the panel.
 */
package com.draravia.android.dialog;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.volley.Response;
import com.draravia.android.R;
import com.draravia.android.util.LoadingDialog;
import com.draravia.android.util.UserPrefs;
import com.yixia.camera.demo.util.ToastUtils;

import org.json.JSONObject;

class CommentLogoutListener implements Response.Listener<JSONObject> {

    final CommentSelect commentSelect;

    CommentLogoutListener(CommentSelect select) {
        commentSelect = select;
    }

    @Override
    public void onResponse(JSONObject arg0) {
        // The loading dialog is hidden before the try block, so it goes even if the logout steps
        // below throw.
        LoadingDialog.dismissLoading();
        try {
            // Prefs are cleared before the broadcast, so cn.draravia.outlogin goes out after the
            // logged-out state is stored.
            UserPrefs.setDeviceId(commentSelect, "");
            UserPrefs.setLoggedIn(commentSelect, false);
            commentSelect.sendBroadcast(new Intent("cn.draravia.outlogin"));
        } catch (Exception e) {
            // On an exception the prefs may be only partly cleared and no broadcast is sent; this
            // toast is the only report.
            ToastUtils.showToast("退出失败!");
        }
        // Runs whether or not the try block failed, so the panel closes after every reply.
        commentSelect.toastLayout.setVisibility(View.GONE);
        // 定义一个加载在底部的动画
        Animation animation = AnimationUtils.loadAnimation(commentSelect,
                R.anim.down_out);
        animation.setAnimationListener(commentSelect.animationListener);
        commentSelect.toastLayout.setAnimation(animation);
    }
}
