package com.rennevan.greek.lxx;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Stores an int picked on a seek bar in a dialog; the reader's text size is 10 plus it.
 */
public class SeekBarPreference extends DialogPreference {

	SeekBar seekBar;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		seekBar = new SeekBar(getContext());
		// Progress runs 0 to 30, so the reader's text size runs 10 to 40.
		seekBar.setMax(30);
		// 12 is the default that ReaderActivity reads.
		seekBar.setProgress(getPersistedInt(12));
		return seekBar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Cancelling the dialog leaves the stored value unchanged.
		if (positiveResult)
			persistInt(seekBar.getProgress());
	}
}
