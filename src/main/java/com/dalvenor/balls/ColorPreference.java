/*
 * Lets the user mix a colour on three SeekBars in a dialog and stores it as an int preference.
 * onBindDialogView splits the stored colour (white if none) into its channels to set each bar,
 * each bar change repaints the swatch from all three bars, and a positive close persists the mix
 * if the change listener accepts it.
 */
package com.dalvenor.balls;

import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import lwp.dalvenor.ca.waterfalls_main.R;

/**
 * A preference that stores a colour int, mixed on red, green and blue SeekBars beside a swatch.
 *
 */
public class ColorPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private SeekBar mRed;
	private SeekBar mGreen;
	private SeekBar mBlue;
	private View mSwatch;

	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.cwac_colormixer_main);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		int color = getPersistedInt(Color.WHITE);
		mRed = bind(view, R.id.red, Color.red(color));
		mGreen = bind(view, R.id.green, Color.green(color));
		mBlue = bind(view, R.id.blue, Color.blue(color));
		mSwatch = view.findViewById(R.id.swatch);
		mSwatch.setBackgroundColor(color);
	}

	private SeekBar bind(View view, int id, int value) {
		SeekBar bar = (SeekBar) view.findViewById(id);
		// Progress is set before the listener is attached, because a callback now would reach
		// mSwatch and later bars that are still unassigned.
		bar.setProgress(value);
		bar.setOnSeekBarChangeListener(this);
		return bar;
	}

	/**
	 * Color.rgb makes the result fully opaque, so bars at 255, 128 and 0 give 0xFFFF8000.
	 */
	private int getColor() {
		return Color.rgb(mRed.getProgress(), mGreen.getProgress(), mBlue.getProgress());
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		mSwatch.setBackgroundColor(getColor());
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult && callChangeListener(getColor())) {
			persistInt(getColor());
		}
	}
}
