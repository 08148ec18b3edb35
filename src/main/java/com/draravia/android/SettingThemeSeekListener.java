/*
 * Reacts to the seek bar on SettingThumeActivity that scrubs through frameFiles. The create, start
 * and stop callbacks only log; onSeek also enables publishing, stops a running auto play and shows
 * the chosen frame. It shares playing, playThread and currentFrame with ThemeAutoPlayTask, so a
 * seek during playback ends that loop and sets where the next play starts.
 */
package com.draravia.android;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.draravia.android.view.SetThumeSeekBar;

class SettingThemeSeekListener implements SetThumeSeekBar.SeekBarListener {
    final SettingThumeActivity activity;

    SettingThemeSeekListener(SettingThumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeCreated(SetThumeSeekBar thumeseekbar, int i, float f)
    {
        Log.i("", (new StringBuilder("RangeSeekBar ")).append(thumeseekbar.getId()).append(" - Created ").append(i).append(" ").append(f).toString());
    }

    @Override
    public void onSeek(SetThumeSeekBar thumeseekbar, int i, float f)
    {
        Log.i("", (new StringBuilder("RangeSeekBar ")).append(thumeseekbar.getId()).append(" - onSeek ").append(i).append(" ").append(f).toString());
        // Any seek makes publish usable: its text turns white and the activity itself becomes its
        // click listener.
        activity.publishView.setTextColor(Color.parseColor("#ffffff"));
        activity.publishView.setOnClickListener(activity);
        // Clearing playing lets the ThemeAutoPlayTask loop exit at its next check, and the play
        // image goes back to preview_back.
        if(activity.frameAnimation.isRunning())
        {
            activity.playThumbView.setImageResource(R.drawable.preview_back);
            activity.frameAnimation.stop();
            activity.playing = false;
            activity.playThread = null;
        }
        try
        {
            // f is truncated to a frame index, so a seek to 3.7 shows frameFiles[3]; an index
            // outside the array throws and is caught, leaving the old background.
            activity.playStatusView.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(activity.frameFiles[(int)f].toString(), activity.decodeOptions)));
            // Only thumb 0 moves currentFrame, the frame auto play advances from.
            if(i == 0)
                activity.currentFrame = (int)f;
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public void onSeekStart(SetThumeSeekBar thumeseekbar, int i, float f)
    {
        Log.i("", (new StringBuilder("RangeSeekBar ")).append(thumeseekbar.getId()).append(" - onSeekStart ").append(i).append(" ").append(f).toString());
    }

    @Override
    public void onSeekStop(SetThumeSeekBar thumeseekbar, int i, float f)
    {
        Log.i("", (new StringBuilder("RangeSeekBar ")).append(thumeseekbar.getId()).append(" - onSeekStop ").append(i).append(" ").append(f).toString());
    }
}
