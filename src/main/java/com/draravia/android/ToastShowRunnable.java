/*
 * Runs on the recorder's UI thread after the delay. It sets stage to 11, shows the matching hint
 * image, and stores isfirstrecord as false.
 */
package com.draravia.android;

class ToastShowRunnable implements Runnable {

    final ToastDelayRunnable delayRunnable;

    ToastShowRunnable(ToastDelayRunnable delayRunnable)
    {
        this.delayRunnable = delayRunnable;
    }

    @Override
    public void run() {
        delayRunnable.activity.stage = 11;
        delayRunnable.activity.toastImage.setImageResource(R.drawable.record_toast_11);
        // commit writes the flag to storage before run returns.
        delayRunnable.activity.preferences.edit().putBoolean("isfirstrecord", false).commit();
    }
}
