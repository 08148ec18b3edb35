/*
 * Polls video playback through the activity's uiHandler every 200 ms. While the video plays, it
 * turns the play position into a frameFiles index and moves seek bar thumb 6 there. It then shows
 * the matching gif frame when the index is inside the gif window. Finally it shows or hides each
 * active overlay by whether its start and end values contain the index. It reposts
 * progressRunnable on every run, so polling continues even when nothing is playing.
 */
package com.draravia.android;

import android.graphics.BitmapFactory;
import android.view.View;

import com.draravia.android.model.ViewOverlayState;
import com.draravia.android.util.Logger;

class VideoPlayProgressRunnable implements Runnable {

    final MediaPreviewActivity activity;

    VideoPlayProgressRunnable(MediaPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.videoView.isPlaying())
        {
            Logger.e("", (new StringBuilder("videoPlayHandle:")).append("isPlaying").toString());
            int currentPosition = activity.videoView.getCurrentPosition();
            int duration = activity.videoView.getDuration();
            float pos;
            float value;
            // furthestPosition resets below one second, so a
            // restart is accepted. An earlier position than that falls back to the full duration.
            if(currentPosition < 1000)
                activity.furthestPosition = 0.0F;
            // For example, with furthest 4200 ms, a report of 3000 ms and a duration of 6000 ms,
            // pos becomes 6.0.
            if(activity.furthestPosition <= currentPosition)
            {
                activity.furthestPosition = currentPosition;
                pos = currentPosition / 1000F;
            } else
            {
                pos = duration / 1000F;
            }
            // frames per second of the extracted frame sequence
            float framesPerSecond = activity.frameFiles.length / (duration / 1000F);
            value = pos * framesPerSecond;
            Logger.e("", (new StringBuilder("pos/:")).append(pos).append("   value/:").append(value).append("   scale/:").append(framesPerSecond).append("   nowpos/:").append(currentPosition).append("   totalpos/:").append(duration).toString());
            // The cap is frameFiles.length, one past the last index, so reaching the end puts the
            // thumb at the top of the range.
            if(value >= activity.frameFiles.length)
                value = activity.frameFiles.length;
            // If getDuration reports -1 because playback is not ready, the ratio turns negative
            // and the thumb is left where it was.
            if(value >= 0.0F)
                activity.rangeSeekBar.setThumbValue(6, value);
            activity.lockAllStickers();
            activity.rangeSeekBar.setIsinit(false);
            // The gif frame offset is value minus the start frame; start 10 and value 13.6 show
            // pngFrames[3].
            if(activity.gifEffect != null && activity.gifEffect.isEnabled())
            {
                int index = activity.gifEffect.getStartFrame();
                if(index <= value && activity.gifEffect.getEndFrame() >= value)
                {
                    // Past the last png frame, the previous image stays on screen while the view
                    // stays visible.
                    if(value - index < activity.pngFrames.length)
                    {
                        activity.gifFaceView.setImageBitmap(BitmapFactory.decodeFile(activity.pngFrames[(int)(value - index)].toString()));
                    }
                    activity.gifFaceView.setVisibility(View.VISIBLE);
                } else
                if(activity.gifFaceView.getVisibility() == View.VISIBLE)
                {
                    // On leaving the window the view is reset to the middle frame and hidden, only
                    // once, because later ticks find it already gone.
                    activity.gifFaceView.setImageBitmap(BitmapFactory.decodeFile(activity.pngFrames[activity.pngFrames.length / 2].toString()));
                    activity.gifFaceView.setVisibility(View.GONE);
                }
            }
            for(int i = 0 ; i < activity.trackItems.size() ; i ++ )
            {
                    ViewOverlayState tempImage = activity.trackItems.get(i);
                    if (tempImage.isActive()) {
                        Logger.e("", (new StringBuilder("tempim1age.getValuea()/:")).append(tempImage.getValueA()).append("   tempim1age.getValueb()/:").append(tempImage.getValueB()).toString());
                        // Bounds are inclusive here, so an item from 5 to 10 shows at both 5 and
                        // 10.
                        if (tempImage.getValueA() <= value && tempImage.getValueB() >= value) {
                            if (tempImage.getImageView() != null)
                                tempImage.getImageView().setVisibility(View.VISIBLE);
                            else
                                tempImage.getLayoutView().setVisibility(View.VISIBLE);
                        } else if (tempImage.getImageView() != null)
                            tempImage.getImageView().setVisibility(View.GONE);
                        else
                            tempImage.getLayoutView().setVisibility(View.GONE);
                    }
            }
        }
        // Reposted on every run whether or not the video is playing, giving about five updates per
        // second.
        activity.uiHandler.postDelayed(activity.progressRunnable, 200L);
    }

}
