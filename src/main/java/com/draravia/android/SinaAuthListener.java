/*
 * Receives the result of the Sina authorization started from LoginActivity and reports each
 * outcome to the tracking helper under the sina_login id. On success the result bundle's uid,
 * access_token and screen_name go to verifySina. An error shows accredit_fail. Start and cancel do
 * nothing, so a cancelled sign-in leaves the login page as it was.
 */
package com.draravia.android;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.yixia.camera.demo.util.ToastUtils;

/**
 * Sina sign-in on the login page: the authorized account goes on to the bound-account check.
 */
class SinaAuthListener implements SocializeListeners.UMAuthListener {
	final LoginActivity activity;

	SinaAuthListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		HomeFregmentActivity.getTrackingHelper().sinaWebAuthorizeSuc(R.id.sina_login);
		// Bundle.getString gives null for a missing key, and that null is passed on to verifySina.
		activity.verifySina(value.getString("uid"), value.getString("access_token"),
				value.getString("screen_name"));
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		HomeFregmentActivity.getTrackingHelper().sinaWebAuthorizeError(R.id.sina_login);
		ToastUtils.showToast(R.string.accredit_fail);
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
	}
}
