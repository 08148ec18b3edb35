/*
 * Reacts to the preview's range seek bar, whose thumb values are indexes into frameFiles. Thumbs 0
 * and 1 set the start and end frame of the track item at selectedIndex; when the gif sticker is
 * current they also move the gif effect window. Thumb 6 scrubs: it stops the video and shows only
 * the overlays whose range contains the frame. Each accepted seek puts that frame's image behind
 * the play button. The start, stop and create callbacks only log.
 */
package com.draravia.android;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import com.draravia.android.model.ViewOverlayState;
import com.draravia.android.view.RangeSeekBar;

class RangeSeekBarListener implements RangeSeekBar.OnSeekListener
{

    final MediaPreviewActivity activity;

    RangeSeekBarListener(MediaPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSeek(RangeSeekBar rangeSeekBar, int index, float value) {
        Log.i("", (new StringBuilder("RangeSeekBar ")).append(rangeSeekBar.getId()).append(" - onSeek ").append(index).append(" ").append(value).toString());
        // Any exception, such as a null or empty frameFiles or a missing track item, is caught and
        // printed. Updates made before it stay in place.
        try {
        // Clamps the value to 0 through length minus 1 so it can index frameFiles; with 30 frames,
        // 31.5 becomes 29.
        if(value < 0.0F)
            value = 0.0F;
        if(value >= activity.frameFiles.length)
            value = activity.frameFiles.length - 1;
        // index 6 is the playback position thumb, which updates even while not dragging
        if(!rangeSeekBar.isDragging() && index != 6)
            return;
        // For gifface0 the window always spans gifDuration frames. With duration 3, moving the
        // start to 4 sets the end to 7, and moving the end to 7 sets the start to 4. The end stops
        // at gifDuration, and scrubbing (thumb 6) leaves the window where it is.
        if(MediaPreviewActivity.GIF_TAG.equals(activity.currentSticker) && index != 6)
        {
            if(index == 0)
            {
                // The start frame's image becomes the play button background before the window is
                // shifted.
                activity.playButton.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(activity.frameFiles[(int)value].toString(), activity.decodeOptions)));
                activity.gifEffect.setStartFrame((int)value);
                activity.gifEffect.setEndFrame((int)value + activity.gifDuration);
            } else
            {
                if(value < activity.gifDuration)
                    value = activity.gifDuration;
                activity.playButton.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(activity.frameFiles[(int)value - activity.gifDuration].toString(), activity.decodeOptions)));
                activity.gifEffect.setEndFrame((int)value);
                activity.gifEffect.setStartFrame((int)value - activity.gifDuration);
            }
    } else
        activity.playButton.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(activity.frameFiles[(int)value].toString(), activity.decodeOptions)));
    // Only thumbs 0 and 1 write to the selected track item. Thumb 0 also updates pageIndex, and
    // only while dragging.
    if(index == 0 && rangeSeekBar.isDragging())
    {
        activity.pageIndex = (int)value;
        activity.trackItems.get(activity.selectedIndex).setValueA(activity.pageIndex);
    } else
    if(index == 1)
    {
        // Within two frames of the end, the value snaps to frameFiles.length. With 30 frames, 28.3
        // gives 30, while 27.9 truncates to 27.
        if(value >= activity.frameFiles.length - 2)
            activity.frameCount = activity.frameFiles.length;
        else
            activity.frameCount = (int)value;
        activity.trackItems.get(activity.selectedIndex).setValueB(activity.frameCount);
    } else
    if(index == 6)
    {
        // Scrubbing returns to the still preview with the play button before the overlays are
        // recomputed.
        activity.videoView.pause();
        activity.videoView.stopPlayback();
        activity.backImage.setImageResource(R.drawable.preview_back);
        activity.playButton.setVisibility(View.VISIBLE);
        activity.videoView.setVisibility(View.GONE);
        activity.lockAllStickers();
        rangeSeekBar.setIsinit(false);
            for(int i = 0 ; i < activity.trackItems.size() ; i ++)
        {
            ViewOverlayState item = activity.trackItems.get(i);
            // Inactive items are skipped and keep whatever visibility they had.
            if(item.isActive())
            {
                Log.i("", (new StringBuilder("item.getValueA: ")).append(item.getValueA()).append(" - item.getValueB ").append(item.getValueB()).append("-- value:").append(value).toString());
                // Both bounds are strict, so an item from 5 to 10 is hidden at exactly 5 or 10.
                if(item.getValueA() < value && item.getValueB() > value)
                {
                    // An item shows its image view when it has one; otherwise it shows its layout
                    // view.
                    if(item.getImageView() != null)
                        item.getImageView().setVisibility(View.VISIBLE);
                    else
                        item.getLayoutView().setVisibility(View.VISIBLE);
                } else
                if(item.getImageView() != null)
                    item.getImageView().setVisibility(View.GONE);
                else
                    item.getLayoutView().setVisibility(View.GONE);
            }
        }

    }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Start, stop and create callbacks change no state; they only log the bar id, thumb index and
     * value.
     */
    @Override
    public void onSeekStart(RangeSeekBar rangeSeekBar, int index, float value) {
        Log.i("", (new StringBuilder("RangeSeekBar ")).append(rangeSeekBar.getId()).append(" - onSeekStart ").append(index).append(" ").append(value).toString());
    }


    @Override
    public void onSeekStop(RangeSeekBar rangeSeekBar, int index, float value) {
        Log.i("", (new StringBuilder("RangeSeekBar ")).append(rangeSeekBar.getId()).append(" - onSeekStop ").append(index).append(" ").append(value).toString());
    }

    @Override
    public void onCreated(RangeSeekBar rangeSeekBar, int index, float value) {
        Log.i("", (new StringBuilder("RangeSeekBar ")).append(rangeSeekBar.getId()).append(" - Created ").append(index).append(" ").append(value).toString());
    }
}
