/*
 * Shows the user agreement bundled in the app's assets in a WebView. ServiceAgreementWebViewClient
 * receives the page's navigation callbacks, and ServiceAgreementCloseListener handles the back
 * button.
 */
package com.draravia.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 用户协议：显示应用自带的协议页面
 */
public class ServiceAgreementActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_agreement);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new ServiceAgreementWebViewClient(this));
		webView.loadUrl("file:///android_asset/service_agreement.html");
		findViewById(R.id.rl_back).setOnClickListener(new ServiceAgreementCloseListener(this));
	}
}
