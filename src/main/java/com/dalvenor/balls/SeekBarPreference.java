/*
 * Builds a fresh SeekBar each time the dialog opens, starting at the stored int (0 if none), and
 * stores the bar's value on a positive close if the change listener accepts it.
 */
package com.dalvenor.balls;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A preference that stores an int, picked on a SeekBar from 0 up to android:max.
 *
 */
public class SeekBarPreference extends DialogPreference {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private int mMax;
	SeekBar mSeekBar;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the android:max attribute from the XML declaration, or uses 100 when it is absent.
		mMax = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
	}

	@Override
	protected View onCreateDialogView() {
		mSeekBar = new SeekBar(getContext());
		mSeekBar.setMax(mMax);
		mSeekBar.setProgress(getPersistedInt(0));
		return mSeekBar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult && callChangeListener(mSeekBar.getProgress())) {
			persistInt(mSeekBar.getProgress());
		}
	}
}
