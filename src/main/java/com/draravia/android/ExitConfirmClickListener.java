/*
 * Handles the confirm button of an exit dialog in the recorder activity. Whether confirming closes
 * the activity is fixed when the listener is built.
 */
package com.draravia.android;

import android.content.DialogInterface;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {

    final MediaRecorderActivity activity;
    private final boolean finishOnConfirm;

    ExitConfirmClickListener(MediaRecorderActivity activity, boolean finishOnConfirm)
    {
        this.activity = activity;
        this.finishOnConfirm = finishOnConfirm;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // With finishOnConfirm false the click leaves the activity open.
        if(finishOnConfirm)
            activity.finish();
    }
}
