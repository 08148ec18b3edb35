/*
 * Volley error callback for the logout request sent from OutLogin. For every error it hides the
 * loading dialog, shows the network_error toast and slides OutLogin's toastLayout out with
 * down_out, matching the close OutLoginListener does on success.
 */
package com.draravia.android.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.draravia.android.R;
import com.draravia.android.util.LoadingDialog;
import com.yixia.camera.demo.util.ToastUtils;

class OutLoginErrorListener implements Response.ErrorListener {

    /**
     * The OutLogin screen that owns toastLayout and animationListener used below.
     */
    final OutLogin outLogin;

    OutLoginErrorListener(OutLogin login) {
        outLogin = login;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Hidden first so the loading dialog cannot outlive the failed request.
        LoadingDialog.dismissLoading();
        ToastUtils.showToast(R.string.network_error);

        outLogin.toastLayout.setVisibility(View.GONE);
        // 定义一个加载在底部的动画
        Animation animation = AnimationUtils.loadAnimation(outLogin,
                R.anim.down_out);
        // OutLogin's animationListener receives the animation's callbacks, so what happens after
        // the slide-out is decided there.
        animation.setAnimationListener(outLogin.animationListener);
        outLogin.toastLayout.setAnimation(animation);

        if (error instanceof TimeoutError) {

        } else if (error instanceof NoConnectionError) {

        } else if (error instanceof AuthFailureError) {

        } else if (error instanceof ServerError) {

        } else if (error instanceof NetworkError) {

        } else if (error instanceof ParseError) {

        }
    }
}
