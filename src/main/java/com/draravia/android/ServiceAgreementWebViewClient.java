/*
 * Loads every URL the page navigates to into the same WebView through loadUrl, then returns false
 * from the override hook.
 */
package com.draravia.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ServiceAgreementWebViewClient extends WebViewClient {
    final ServiceAgreementActivity activity;

    ServiceAgreementWebViewClient(ServiceAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        webview.loadUrl(s);
        return false;
    }
}
