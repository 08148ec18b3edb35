/*
 * Any touch on the attached view sets the reply target back to "-1", restores the emoticon button
 * to face_selector and hides the emoticon grid. Returning false leaves the event unconsumed, so
 * the view still handles it.
 */
package com.draravia.android;

import android.view.MotionEvent;
import android.view.View;

class VideoDetailTouchListener implements View.OnTouchListener {
    final VideoDetailPageActivity activity;

    VideoDetailTouchListener(VideoDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.replyToId = "-1";
        activity.faceButton.setBackgroundResource(R.drawable.face_selector);
        activity.faceGrid.setVisibility(View.GONE);
        return false;
    }
}
