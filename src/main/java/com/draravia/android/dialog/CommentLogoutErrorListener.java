/*
 * Volley error callback for the logout request started from CommentSelect. Whatever the error, it
 * hides the loading dialog, shows the network_error toast and slides CommentSelect's toastLayout
 * panel out, the same closing steps CommentLogoutListener takes on success.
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

class CommentLogoutErrorListener implements Response.ErrorListener {

    /**
     * The CommentSelect whose toastLayout and animationListener this callback drives.
     */
    final CommentSelect commentSelect;

    CommentLogoutErrorListener(CommentSelect select) {
        commentSelect = select;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        // Dismissed first so the loading dialog goes away even if a later step throws.
        LoadingDialog.dismissLoading();
        ToastUtils.showToast(R.string.network_error);

        commentSelect.toastLayout.setVisibility(View.GONE);
        // 定义一个加载在底部的动画
        Animation animation = AnimationUtils.loadAnimation(commentSelect,
                R.anim.down_out);
        // animationListener belongs to CommentSelect, so its callbacks decide what follows the
        // down_out animation.
        animation.setAnimationListener(commentSelect.animationListener);
        commentSelect.toastLayout.setAnimation(animation);

        if (arg0 instanceof TimeoutError) {

        } else if (arg0 instanceof NoConnectionError) {

        } else if (arg0 instanceof AuthFailureError) {

        } else if (arg0 instanceof ServerError) {

        } else if (arg0 instanceof NetworkError) {

        } else if (arg0 instanceof ParseError) {

        }
    }
}
