/*
 * Tracks touches on the sticker grid. A press records the raw screen coordinates used to place the
 * gif popup. A release stops the popup animation and dismisses the popup if it is showing.
 */
package com.draravia.android;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {

    final MediaPreviewActivity activity;

    PreviewTouchListener(MediaPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.popupX = (int)motionevent.getRawX();
                activity.popupY = (int)motionevent.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                if(activity.gifPopup != null && activity.gifPopup.isShowing()) {
                    activity.gifPopupView.stop();
                    activity.gifPopup.dismiss();
                }
                break;
        }
        // Returning false lets the grid keep handling the touch, so its clicks and long presses
        // still fire.
        return false;
    }
}
