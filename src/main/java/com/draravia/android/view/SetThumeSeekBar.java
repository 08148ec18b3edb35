/*
 * Narrows the range bar to a single thumb and passes its callbacks on under its own listener type.
 */
package com.draravia.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cover picker's seek bar: one thumb (0) over the frames, from 0 to scaleMax.
 */
public class SetThumeSeekBar extends RangeSeekBar {

	public interface SeekBarListener {
		void onRangeCreated(SetThumeSeekBar seekBar, int thumbIndex, float value);

		void onSeek(SetThumeSeekBar seekBar, int thumbIndex, float value);

		void onSeekStart(SetThumeSeekBar seekBar, int thumbIndex, float value);

		void onSeekStop(SetThumeSeekBar seekBar, int thumbIndex, float value);
	}

	public SetThumeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without thumb 1 the base class draws no orange span and no longer clamps thumb 0;
		// without thumb 6 no playback line shows.
		thumbs.remove(1);
		thumbs.remove(6);
	}

	public void setSeekBarListener(final SeekBarListener listener) {
		// Each callback is forwarded with this bar as the source; onRangeCreated fires at once for
		// thumb 0 during this call, since setOnSeekListener reports every existing thumb.
		setOnSeekListener(new OnSeekListener() {
			@Override
			public void onSeek(RangeSeekBar bar, int thumbIndex, float value) {
				listener.onSeek(SetThumeSeekBar.this, thumbIndex, value);
			}

			@Override
			public void onSeekStart(RangeSeekBar bar, int thumbIndex, float value) {
				listener.onSeekStart(SetThumeSeekBar.this, thumbIndex, value);
			}

			@Override
			public void onSeekStop(RangeSeekBar bar, int thumbIndex, float value) {
				listener.onSeekStop(SetThumeSeekBar.this, thumbIndex, value);
			}

			@Override
			public void onCreated(RangeSeekBar bar, int thumbIndex, float value) {
				listener.onRangeCreated(SetThumeSeekBar.this, thumbIndex, value);
			}
		});
	}

	public void setPosition(int thumbIndex, float value) {
		// Moves the thumb with no listener call.
		setThumbValue(thumbIndex, value);
	}
}
