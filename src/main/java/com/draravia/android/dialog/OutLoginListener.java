/*
 * Volley success callback for logout from OutLogin: it reports the logout to the tracking helper,
 * marks the user logged out in UserPrefs, broadcasts cn.draravia.outlogin and then closes the
 * panel.
 */
package com.draravia.android.dialog;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.volley.Response;
import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.R;
import com.draravia.android.util.LoadingDialog;
import com.draravia.android.util.UserPrefs;
import com.yixia.camera.demo.util.ToastUtils;

import org.json.JSONObject;

class OutLoginListener implements Response.Listener<JSONObject> {

    final OutLogin outLogin;

    OutLoginListener(OutLogin login) {
        outLogin = login;
    }

    @Override
    public void onResponse(JSONObject response) {
        LoadingDialog.dismissLoading();
        try {
            // If the tracking call throws, the prefs stay untouched and no broadcast goes out; the
            // user sees the failure toast instead.
            HomeFregmentActivity.getTrackingHelper().logoutUser(R.id.out_login);
            UserPrefs.setDeviceId(outLogin, "");
            UserPrefs.setLoggedIn(outLogin, false);
            outLogin.sendBroadcast(new Intent("cn.draravia.outlogin"));
        } catch (Exception e) {
            ToastUtils.showToast("退出失败!");
        }
        // Runs after both the success and the failure path, so the panel always closes.
        outLogin.toastLayout.setVisibility(View.GONE);
        // 定义一个加载在底部的动画
        Animation animation = AnimationUtils.loadAnimation(outLogin,
                R.anim.down_out);
        animation.setAnimationListener(outLogin.animationListener);
        outLogin.toastLayout.setAnimation(animation);
    }
}
