/*
 * Consumes touches on the recorder preview once the recorder exists and the activity reports
 * created. Each press goes to the activity's touch-focus handling. Before that point it returns
 * false, so the touch passes on to other handlers.
 */
package com.draravia.android;

import android.view.MotionEvent;
import android.view.View;

class RecorderTouchListener implements View.OnTouchListener {

    final MediaRecorderActivity activity;

    RecorderTouchListener(MediaRecorderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag;
        if(activity.recorder == null || !activity.created)
        {
            flag = false;
        } else
        {
            switch(motionevent.getAction())
            {
                default:
                    break;

                case MotionEvent.ACTION_DOWN:
                    // The focus result is ignored; the event is consumed whether or not focusing
                    // happened.
                    if(activity.handleTouchFocus(motionevent)) ;
                    break;
            }
            flag = true;
        }
        return flag;
    }
}
