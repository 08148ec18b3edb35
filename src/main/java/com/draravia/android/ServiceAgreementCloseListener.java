/*
 * Finishes ServiceAgreementActivity when the view this listener is attached to is clicked.
 */
package com.draravia.android;

import android.view.View;

class ServiceAgreementCloseListener implements View.OnClickListener {
    final ServiceAgreementActivity activity;

    ServiceAgreementCloseListener(ServiceAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
