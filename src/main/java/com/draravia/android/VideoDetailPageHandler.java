/*
 * Applies messages posted from elsewhere to VideoDetailPageActivity's views. It runs on the thread
 * whose Looper the handler was created on, and it reads the activity's fragments, currentIndex and
 * faceGrid directly. Codes not matched below are ignored.
 */
package com.draravia.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.draravia.android.fragment.VideoDetailFragment;

class VideoDetailPageHandler extends Handler {
    /**
     * The page activity whose fields the cases read; it is set once and never replaced.
     */
    final VideoDetailPageActivity activity;

    VideoDetailPageHandler(VideoDetailPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        // 322 comes from VideoDownloadListener.onProgress: arg1 holds the progress and obj its
        // string. It is applied only to the current page's fragment.
        case 322:
            // If the list has no fragment at currentIndex, the progress message is dropped.
            if(activity.fragments.get(activity.currentIndex) != null)
                ((VideoDetailFragment)activity.fragments.get(activity.currentIndex)).updateDownloadProgress(message.arg1, activity.currentIndex, (String)message.obj);
            break;

        // 1000 makes the emoticon grid visible.
        case 1000:
            activity.faceGrid.setVisibility(View.VISIBLE);
            break;

        default:
            break;
        }
    }
}
